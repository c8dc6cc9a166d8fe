package cn.renrira.mshaking.sdk;

/**
 * Hides the activity's bottom panels when run.
 */
final class RefreshRunnable implements Runnable {

	final ShakingLocalActivity activity;

	RefreshRunnable(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void run() {
		activity.hideBottomPanels();
	}
}
