/*
 * Future wrapping a loadMore. cancel posts onCancel only if cancellation succeeded. It marks the
 * callback finished even when the task had already completed, so any later deliver call is
 * dropped.
 */
package cn.renrira.mshaking.sdk.callback;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class LoadMoreFuture<T> extends FutureTask<T> {
	final Callback<T> callback;
	final TaskHandler<T> owner;
	
	LoadMoreFuture(TaskHandler<T> owner, Callable<T> callable, Callback<T> callback) {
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
