/*
 * On first play, loads the image at the current position through the fetcher from getInstance,
 * with a callback that starts the guide.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;

final class LoadCurrentImageRunnable implements Runnable {

	final ShakingLocalActivity activity;

	LoadCurrentImageRunnable(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void run() {
		if (activity.firstPlay == true) {
			ImageLoadCallback listener = new ImageLoadCallback(this);
			ImageFetcher imagefetcher = ImageFetcher.getInstance(activity);
			imagefetcher.setListener(listener);
			if (activity.images != null && activity.images.size() > 0) {
				// currentPosition must be a valid index into images; a null or empty list skips
				// the load but leaves the listener set.
				LocalBoboImage dynamicImage = activity.images.get(activity.currentPosition);
				imagefetcher.loadImage(dynamicImage.getPath());
			}
		}
	}
}
