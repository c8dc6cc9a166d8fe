/*
 * Stops the guide phase and queues message 264 after 200 ms, which sets guide phase 4 in edit mode
 * 0.
 */
package cn.renrira.mshaking.sdk;

final class StopPhaseRunnable implements Runnable {

	final ShakingLocalActivity activity;

	StopPhaseRunnable(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void run() {
		activity.firstPlayGuide.stopPhase();
		activity.handler.sendEmptyMessageDelayed(264, 200L);
	}
}
