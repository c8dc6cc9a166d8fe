/*
 * Listens to a bitmap load for the local activity, showing the overlay image and passing the
 * finished bitmap and its param string to the surface view.
 */
package cn.renrira.mshaking.sdk;

import android.graphics.Bitmap;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener;

final class BitmapLoadCallback implements ImageLoadListener {

	final ShakingLocalActivity activity;

	final String param;

	BitmapLoadCallback(ShakingLocalActivity shakinglocalactivity, String s) {
		super();
		activity = shakinglocalactivity;
		param = s;
	}

	@Override
	public final void onLoadComplete(Bitmap bitmap) {
		activity.executePreparation(0);
		if (activity.surfaceView.imageView != null)
			activity.surfaceView.imageView.setVisibility(View.VISIBLE);
		activity.surfaceView.setParam(param);
		activity.surfaceView.setBitmap(bitmap);
	}

	@Override
	public final void onLoadStart() {
		if (activity.surfaceView.imageView != null) {
			activity.surfaceView.imageView.setVisibility(View.VISIBLE);
		}
		// Each load start uses up one remaining switch and schedules message 257 after 300 ms, so
		// reattach retries stop once the counter reaches zero.
		if (activity.remainingSwitches > 0) {
			activity.remainingSwitches--;
			activity.handler.sendEmptyMessageDelayed(257, 300L);
		}
	}
}
