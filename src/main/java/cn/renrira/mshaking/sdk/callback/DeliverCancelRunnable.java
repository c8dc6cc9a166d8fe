/*
 * Posted by TaskHandler.deliverCancel to the main-thread handler, where run reports the
 * cancellation through onCancel.
 */
package cn.renrira.mshaking.sdk.callback;

final class DeliverCancelRunnable<T> implements Runnable {
	final Callback<T> callback;
	final TaskHandler<T> owner;
	
	DeliverCancelRunnable(TaskHandler<T> owner, Callback<T> callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		this.callback.onCancel();
	}
}
