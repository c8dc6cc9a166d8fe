/*
 * Wraps the WorkerTask and, when the future completes, posts a result only if the worker never
 * ran, so each task posts one result.
 */
package cn.renrira.mshaking.sdk.async;

import cn.renrira.msearchpublic.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
    final BackgroundTask task;

    TaskFuture(BackgroundTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected final void done() {
        Object result = null;
        try {
            result = get();
            // When call() ran, it has already posted its own result, and checking taskInvoked
            // prevents a second message.
            if (!task.taskInvoked.get()) {
                task.postResult(result);
            }
        } catch (InterruptedException e) {
            if (Log.isDebug()) Log.logException("AsyncTask", e);
        } catch (ExecutionException e) {
            // An exception thrown by doInBackground is rethrown, wrapped, on the thread that
            // completes the future.
            throw new RuntimeException("An error occured while executing "
                    + "doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // For a task cancelled before it started, posting null still lets the handler mark the
            // task FINISHED.
            if (!task.taskInvoked.get()) {
                task.postResult(null);
            }
        }
    }
}
