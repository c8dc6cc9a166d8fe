/*
 * Future wrapping a load. cancel reports onCancel only when cancellation succeeds, then marks the
 * callback finished so later deliveries are dropped. This order matters because deliverCancel
 * skips finished callbacks.
 */
package cn.renrira.mshaking.sdk.callback;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class LoadFuture<T> extends FutureTask<T> {
	final Callback<T> callback;
	final TaskHandler<T> owner;
	
	LoadFuture(TaskHandler<T> owner, Callable<T> callable, Callback<T> callback) {
		super(callable);
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean ret = super.cancel(mayInterruptIfRunning);
		if (ret) {
			owner.deliverCancel(callback);
		}
		callback.setFinished(true);
		return ret;
	}
}
