/*
 * Switches to the next recommended card; it does nothing without cards or while the content frame
 * is not shown. Otherwise it marks animating, advances showIndex, saves the wrapped index and
 * starts a 400x400 load whose BoboImageListener performs the slide.
 */
package cn.renrira.mshaking.sdk.card;

import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.mshaking.sdk.model.Bobo;

final class NextCardRunnable implements Runnable {
	final WantuCardProvider provider;
	
	NextCardRunnable(WantuCardProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void run() {
        if(provider.bobos == null || provider.bobos.size() == 0 || provider.contentFrame == null || !provider.contentFrame.isShown())
            return;

        provider.animating = true;
        // The first switch starts at a random card; later ones step by one and wrap by modulo,
        // e.g. index 7 over 5 cards shows card 2.
        if (provider.showIndex == -1) {
            provider.showIndex = (int) (Math.random() * provider.bobos.size());
        } else
            provider.showIndex++;

        provider.prefsEditor.putInt("key_wantu_card_show_index", provider.showIndex % provider.bobos.size());

        // commit writes synchronously, so createView can restore this index later.
        provider.prefsEditor.commit();

        Bobo bobos = provider.bobos.get(provider.showIndex % provider.bobos.size());
        String param = bobos.getParam();

        String description = bobos.getTitle();
        String url = bobos.getImgurl();

        BoboImageListener callback = new BoboImageListener(provider, param, description);
        // Cancelling the earlier load keeps its listener from sliding in a stale card.
        if (provider.imageRequest != null)
            provider.imageRequest.cancelRequest();

        provider.imageRequest = provider.imageLoader.get(url, callback, 400, 400, MSearchImageRequest.class);


	}
}
