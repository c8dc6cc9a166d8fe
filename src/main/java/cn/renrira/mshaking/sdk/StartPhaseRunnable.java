/*
 * Starts the guide phase, then queues message 263 after 200 ms so the handler repositions the
 * guide and sets phase 6.
 */
package cn.renrira.mshaking.sdk;

final class StartPhaseRunnable implements Runnable {

	final ShakingLocalActivity activity;

	StartPhaseRunnable(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void run() {
		activity.firstPlayGuide.startPhase();
		activity.handler.sendEmptyMessageDelayed(263, 200L);
	}
}
