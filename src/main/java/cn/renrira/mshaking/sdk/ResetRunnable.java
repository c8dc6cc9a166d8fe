/*
 * Resets the first-play guide phase when run, for posting on a handler.
 */
package cn.renrira.mshaking.sdk;

final class ResetRunnable implements Runnable {

	final ShakingLocalActivity activity;

	ResetRunnable(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void run() {
		activity.firstPlayGuide.resetPhase();
	}
}
