/*
 * Posted by TaskHandler.deliverResult. run casts the stored result back to T and hands it to
 * onSuccess without rechecking the finished flag.
 */
package cn.renrira.mshaking.sdk.callback;

final class DeliverResultRunnable<T> implements Runnable {
	final Object result;
	final Callback<T> callback;
	final TaskHandler<T> owner;
	
	DeliverResultRunnable(TaskHandler<T> owner, Callback<T> callback, T result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public final void run() {
		callback.onSuccess((T)result);
	}
}
