/*
 * One-shot layout callback that unregisters itself before anything else. It sets the card width to
 * the laid-out container width minus horizontalMargin and sizes an unsized player to a 16:9 box,
 * e.g. 1080 gives 1076 by 605.
 */
package cn.renrira.mshaking.sdk.card;

import android.view.ViewTreeObserver;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WantuCardProvider provider;
	
	LayoutSizeListener(WantuCardProvider provider) {
		this.provider = provider;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		provider.linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		provider.cardWidth = provider.linearLayout.getWidth() - provider.horizontalMargin;
		provider.player.setZOrderOnTop(false);
		if (!provider.player.isWrapSizeInited())
			provider.player.setScreenSize(provider.cardWidth, provider.cardWidth * 9 / 16, 1, 1, true);
	}
}
