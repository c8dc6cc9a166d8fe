/*
 * Wraps hideBottomPanels in a Runnable so the call can be posted or delayed on a queue.
 */
package cn.renrira.mshaking.sdk;

final class HideBottomPanelsRunnable implements Runnable {

	final ShakingLocalActivity activity;

	HideBottomPanelsRunnable(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void run() {
		activity.hideBottomPanels();
	}
}
