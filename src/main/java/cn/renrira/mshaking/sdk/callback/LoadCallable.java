/*
 * Task body for TaskHandler.load. It runs doRefresh on the executor thread with the callback and
 * arguments given to load, and the future keeps its result.
 */
package cn.renrira.mshaking.sdk.callback;

import java.util.concurrent.Callable;

final class LoadCallable<T> implements Callable<T> {
	final Callback<T> callback;
	final TaskHandler<T> owner;
	final Object[] args;
	
	LoadCallable(TaskHandler<T> owner, Callback<T> callback, Object[] args) {
		this.owner = owner;
		this.callback = callback;
		this.args = args;
	}
	
	@Override
	public final T call() {
		return owner.doRefresh(callback, args);
	}
}
