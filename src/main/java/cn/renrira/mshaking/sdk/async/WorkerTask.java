/*
 * Pool-side body of a task: it marks the task invoked, lowers the thread priority, runs
 * doInBackground and posts the result.
 */
package cn.renrira.mshaking.sdk.async;

import android.os.Process;

final class WorkerTask extends WorkerCallable {

    final BackgroundTask task;

    WorkerTask(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        // Set before computing, so TaskFuture.done won't post a second result, even for a task
        // cancelled mid-run.
        task.taskInvoked.set(true);

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        return task.postResult(task.doInBackground(params));
    }
}
