/*
 * Base for background loaders. refresh and loadMore each wrap a subclass hook in a FutureTask, run
 * it on the shared thread pool and return the task so callers can cancel it. Subclasses report
 * through onSuccess, onFailed and onCancel, which drop the report when the callback is null or
 * marked canceled and otherwise post it to the main thread. The callback's canceled flag is the
 * shared state: each call clears it before the task starts, and the task's cancel sets it.
 */
package cn.renrira.mshaking.sdk.capturer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.renrira.mshaking.sdk.async.BackgroundTask;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class AbsCapturer<T> extends BackgroundTask<Object, Object, Object> {
    /**
     * Bound to the main looper, so every callback method runs on the UI thread, whichever thread
     * reports.
     */
    private Handler mHandler = null;
    public AbsCapturer(Context context) {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public FutureTask<T> refresh(final IDataCaptureCallback<T> callback, final Object... params) {
        FutureTask<T> mTask = null;
        Callable<T> callable = new Callable<T>() {
            @Override
            public T call() throws Exception {
                return refreshInBackground(callback, params);
            }
        };
        mTask = new FutureTask<T>(callable) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // super.cancel returns true only if the task had not finished and was not already
                // canceled. Only then is onCancel called, while the flag is still false, so the
                // callback hears of the cancel.
                boolean isCancel = super.cancel(mayInterruptIfRunning);
                if(isCancel) {
                    onCancel(callback);
                }
                // As in loadMore, the flag is set after onCancel, so a refresh already running
                // delivers nothing after the cancel.
                if (callback != null) {
                    callback.setCanceled(true);
                }
                return isCancel;
            }
        };
        // The flag is cleared before the task starts, so a flag left by an earlier cancel does not
        // swallow this task's results when the same callback is reused.
        if (callback != null) {
            callback.setCanceled(false);
        }
        // THREAD_POOL_EXECUTOR is not declared here; it is inherited through BackgroundTask.
        AbsCapturer.THREAD_POOL_EXECUTOR.execute(mTask);
        return mTask;
    }


    /**
     * Same flow as refresh, except the callback must be non-null here, because its flag is set
     * without a check.
     */
    public FutureTask<T> loadMore(final IDataCaptureCallback<T> callback, final Object... params) {
        FutureTask<T> mTask = null;
        Callable<T> callable = new Callable<T>() {
            @Override
            public T call() throws Exception {
                return loadMoreInBackground(callback, params);
            }
        };
        mTask = new FutureTask<T>(callable) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                boolean isCancel = super.cancel(mayInterruptIfRunning);
                if(isCancel) {
                    onCancel(callback);
                }
                callback.setCanceled(true);
                return isCancel;
            }
        };
        callback.setCanceled(false);
        AbsCapturer.THREAD_POOL_EXECUTOR.execute(mTask);
        return mTask;
    }

    protected abstract T refreshInBackground(IDataCaptureCallback<T> callback, Object... params);

    protected abstract T loadMoreInBackground(IDataCaptureCallback<T> callback, Object... params);

    /**
     * Subclasses call this from the worker thread. The canceled check runs there, before posting,
     * and the posted runnable does not check again.
     */
    public final void onSuccess(final IDataCaptureCallback<T> callback, final T t) {
        if (callback == null) {
            return;
        }
        if(callback.isCanceled()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(t);
                }
            });
        } else {
            callback.onSuccess(t);
        }
    }

    public final void onFailed(final IDataCaptureCallback<T> callback, final int status, final String msg) {
        if (callback == null) {
            return;
        }
        if(callback.isCanceled()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(status, msg);
                }
            });
        } else {
            callback.onFailed(status, msg);
        }
    }
    
    public final void onCancel(final IDataCaptureCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if(callback.isCanceled()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        } else {
            callback.onCancel();
        }
    }

    /**
     * Returns null; the work runs through refresh and loadMore instead.
     */
    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
