/*
 * Tracks ViewPager paging to keep the local activity's current image, overlay visibility, moving
 * state and gesture flags in step.
 */
package cn.renrira.mshaking.sdk;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ShakingLocalActivity activity;

	PageChangeListener(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void onPageSelected(int value) {
		activity.currentPosition = value;
		// images must be non-null and hold the selected index.
		activity.currentImage = activity.images.get(activity.currentPosition);
	}

	@Override
	public final void onPageScrolled(int pos, float val, int offset) {
		// While the offset is non-zero the moving state is 1 and overlayLocked lets the overlay
		// show once per scroll; a zero offset with pager state 1 clears that latch and reattaches
		// page pos, setting gestureBusy for message 256.
		if (Float.compare(val, 0.0F) != 0) {
			activity.movingState.setFudu(1);
			if (!activity.overlayLocked) {
				activity.overlayLocked = true;
				if (activity.surfaceView.imageView != null) {
					activity.surfaceView.imageView.setVisibility(0);
				}
			}
		}
		else if (activity.viewPager != null && activity.viewPager.state == 1) {
			activity.overlayLocked = false;
			activity.movingState.setFudu(0);
			activity.gestureBusy = true;
			activity.attachToPage(pos, false);
		}
		activity.firstPlayGuide.dismissGuide();
		activity.pendingPage = pos;
	}

	@Override
	public final void onPageScrollStateChanged(int value) {
		switch (value) {
			case ViewPager.SCROLL_STATE_IDLE: {
				if (activity.gestureLocked) {
				}
				break;
			}
			case ViewPager.SCROLL_STATE_DRAGGING: {
				activity.gestureLocked = true;
				break;
			}
			case ViewPager.SCROLL_STATE_SETTLING: {
				activity.gestureLocked = false;
				break;
			}
		}
	}
}
