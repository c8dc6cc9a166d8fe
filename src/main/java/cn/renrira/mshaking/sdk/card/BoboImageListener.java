/*
 * Volley image callback for a card switch started by NextCardRunnable. When a bitmap arrives it
 * records the bitmap and param as the provider's current ones and slides the static image in. An
 * ImageAnimationListener then pushes them into the player when the slide ends, and a delayed
 * ResumeAfterTipRunnable ends the switch.
 */
package cn.renrira.mshaking.sdk.card;

import android.view.View;

import cn.renrira.a.a.DrawableRes;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class BoboImageListener implements ImageLoader.ImageListener {
	final WantuCardProvider provider;
	final String url, description;
	
	BoboImageListener(WantuCardProvider provider, String url, String description) {
		this.provider = provider;
		this.url = url;
		this.description = description;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// A failed load clears animating so later shakes and card changes are not blocked. The
		// immediate null-bitmap answer on a cache miss (onResponse below) keeps it set.
		provider.staticImage.setImageResource(DrawableRes.default_download_tmp);
		provider.animating = false;
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer response, boolean loadFromVolley) {

		if (response.getBitmap() != null) {
			provider.currentBitmap = response.getBitmap();
			provider.currentParam = url;
			// A fresh animation listener is attached for every load, so the slide's end hands over
			// this card's param, bitmap and title.
			provider.slideOutAnimation.setAnimationListener(new ImageAnimationListener(provider, url, response.getBitmap(), description));
			provider.slideOutAnimation.setDuration(provider.animationDuration);
			provider.staticImage.setImageBitmap(response.getBitmap());
			provider.staticImage.startAnimation(provider.slideOutAnimation);
			provider.staticImage.setVisibility(View.VISIBLE);

			// Scheduled 200 ms past the slide's duration so playback resumes only after the slide,
			// e.g. 700 ms gives a 900 ms delay.
			provider.staticImage.postDelayed(new ResumeAfterTipRunnable(provider), provider.animationDuration + 200l);

		} else if (!loadFromVolley) {
			// A null bitmap that is not the immediate call ends the switch, so the card is not
			// left stuck in animating.
			provider.animating = false;
		}

	}
}
