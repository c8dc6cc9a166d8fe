/*
 * Runs doInBackground on a pool thread and hands the result back through a shared handler, in the
 * manner of Android's AsyncTask. execute or executeOnExecutor stores the params in the WorkerTask
 * and submits the TaskFuture. The worker marks taskInvoked, computes the result and posts it.
 * TaskFuture.done posts only when the worker never ran, which is the case of a task cancelled
 * before it started. InternalHandler then calls onPostExecute unless the task was cancelled, and
 * sets status to FINISHED, so status moves PENDING, RUNNING, FINISHED.
 */
package cn.renrira.mshaking.sdk.async;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// AsyncTask-style task: runs on a shared thread pool and delivers its result through a main-thread handler.

public abstract class BackgroundTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = 2;
    /**
     * Threads beyond the two core threads are added only once the 128-slot queue is full; on an
     * 8-core device the cap works out to 8 * 2 + 1 = 17 threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 2;

    private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * When every thread is busy and the queue is full, DiscardOldestPolicy drops the oldest queued
     * task without running it.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                                     TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY,
                                     new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * The no-argument Handler constructor binds to the looper of whichever thread initializes this
     * class.
     */
    private static final InternalHandler HANDLER = new InternalHandler();

    volatile TaskStatus status = TaskStatus.PENDING;

    final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final WorkerCallable<Params, Result> worker =
            new WorkerTask(this);

    private final FutureTask<Result> future = new TaskFuture(this, worker);

    protected void onPostExecute(Result result) {
    }

    protected static void onProgressUpdate() {
    }

    protected abstract Result doInBackground(Params... params);

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set before cancelling the future, so the handler skips onPostExecute even when
     * the worker has already produced its result.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    Result postResult(Result result) {
        HANDLER.obtainMessage(1, new TaskMessage<Result>(this, result)).sendToTarget();
        return result;
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                             Params... params) {
        // Any status other than PENDING throws, so each instance runs at most once; a second call
        // while the first is still queued already sees RUNNING.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = TaskStatus.RUNNING;

        // Params are stored before submission so that the worker finds them when call() runs.
        worker.params = params;
        exec.execute(future);

        return this;
    }
}
