/*
 * Drives the first-play guide from an image load: the start posts the guide start task after 500
 * ms, and a non-null bitmap shows the guide and queues message 262 after 300 ms.
 */
package cn.renrira.mshaking.sdk;

import android.graphics.Bitmap;

import cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener;

final class ImageLoadCallback implements ImageLoadListener {

	final LoadCurrentImageRunnable parent;

	ImageLoadCallback(LoadCurrentImageRunnable parentRef) {
		super();
		parent = parentRef;
	}

	@Override
	public final void onLoadComplete(Bitmap bitmap) {
		if (bitmap != null) {
			parent.activity.firstPlayGuide.setVisibility(0);
			parent.activity.handler.sendEmptyMessageDelayed(262, 300L);
		}
	}

	@Override
	public final void onLoadStart() {
		parent.activity.handler.postDelayed(parent.activity.guideStartTask, 500L);
	}
}
