/*
 * Task body for TaskHandler.loadMore. It runs doLoadMore on the executor thread with the callback
 * and arguments given to loadMore.
 */
package cn.renrira.mshaking.sdk.callback;

import java.util.concurrent.Callable;

final class LoadMoreCallable<T> implements Callable<T> {
	final Callback<T> callback;
	final TaskHandler<T> owner;
	final Object[] args;
	
	LoadMoreCallable(TaskHandler<T> owner, Callback<T> callback, Object[] args) {
		this.owner = owner;
		this.callback = callback;
		this.args = args;
	}
	
	@Override
	public final T call() {
		return owner.doLoadMore(callback, args);
	}
}
