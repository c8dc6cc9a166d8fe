/*
 * Records a cancellation in the shared state holder, so message 259 shows the cancel toast instead
 * of the network-error toast.
 */
package cn.renrira.mshaking.sdk;

final class CancelListener implements CancelCallback {

	final ShakingLocalActivity activity;

	CancelListener(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void onCancelled() {
		activity.stateHolder.cancelled = true;
	}
}
