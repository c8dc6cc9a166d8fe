/*
 * Posted by TaskHandler.deliverError. run passes the code and message captured at construction to
 * onError on the main thread.
 */
package cn.renrira.mshaking.sdk.callback;

final class DeliverErrorRunnable<T> implements Runnable {
	final String message;
	final Callback<T> callback;
	final int code;
	final TaskHandler<T> owner;
	
	DeliverErrorRunnable(TaskHandler<T> owner, Callback<T> callback, int code, String message) {
		this.owner = owner;
		this.callback = callback;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final void run() {
		callback.onError(code, message);
	}
}
