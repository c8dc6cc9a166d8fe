/*
 * Base for loaders that run doRefresh or doLoadMore on the inherited THREAD_POOL_EXECUTOR and
 * report through a Callback. load and loadMore wrap the subclass method in a callable and a
 * cancellable future. Subclasses call the deliver methods from the background thread, and each
 * delivery is posted to the main looper. A callback's finished flag gates every delivery: it is
 * cleared when a task starts and set when its future is cancelled.
 */
package cn.renrira.mshaking.sdk.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import cn.renrira.mshaking.sdk.async.BackgroundTask;

public abstract class TaskHandler<T> extends BackgroundTask<Object, Object, Object> {
	/**
	 * Bound to the main looper in the constructor, so callbacks run on the UI thread whichever
	 * thread calls deliver.
	 */
	private Handler handler = null;
	
	public TaskHandler() {
		handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Like loadMore, this clears the callback's finished flag, so a callback finished by an
	 * earlier cancel receives this load's deliveries.
	 */
	public final FutureTask<T> load(Callback<T> callback, Object... args) {
		Callable<T> callable = new LoadCallable(this, callback, args);
		FutureTask<T> task = new LoadFuture(this, callable, callback);
		callback.setFinished(false);
		THREAD_POOL_EXECUTOR.execute(task);
		return task;
	}
	
	public final FutureTask<T> loadMore(Callback<T> callback, Object... args) {
		Callable<T> callable = new LoadMoreCallable(this, callback, args);
		FutureTask<T> task = new LoadMoreFuture(this, callable, callback);
		callback.setFinished(false);
		THREAD_POOL_EXECUTOR.execute(task);
		return task;
	}
	
	// Results are posted to the main thread when a handler is available.
	public final void deliverResult(Callback<T> callback, T data) {
		// Finished is checked only when posting. A runnable already queued still reaches the
		// callback after a later cancel.
		if (callback == null || callback.getFinished())
			return ;
		
		if (handler != null)
			handler.post(new DeliverResultRunnable(this, callback, data));
		else
			callback.onSuccess(data);
	}
	
	public final void deliverError(Callback<T> callback, int code, String msg) {
		if (callback == null || callback.getFinished())
			return ;
		
		if (handler != null)
			handler.post(new DeliverErrorRunnable(this, callback, code, msg));
		else
			callback.onError(code, msg);
	}
	
	public final void deliverCancel(Callback<T> callback) {
		if (callback == null || callback.getFinished())
			return ;
		
		if (handler != null)
			handler.post(new DeliverCancelRunnable(this, callback));
		else
			callback.onCancel();
	}
	
	/**
	 * Runs on an executor thread. Implementations report through the deliver methods and return
	 * the value the future holds.
	 */
	protected abstract T doRefresh(Callback<T> callback, Object... objects);
	
	protected abstract T doLoadMore(Callback<T> callback, Object... objects);
	
	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
}
