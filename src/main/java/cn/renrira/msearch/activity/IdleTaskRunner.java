/*
 * Idle handler that drains the browser's pending tasks in order each time its message queue goes
 * idle.
 */
package cn.renrira.msearch.activity;

import android.os.MessageQueue;

final class IdleTaskRunner implements MessageQueue.IdleHandler {
    final BrowserActivity activity;

    IdleTaskRunner(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        while (activity.pendingTasks.size() > 0) {
            // The head runs before it is removed, so a task added during the run joins the end and
            // also runs in this pass.
            activity.pendingTasks.get(0).run();
            activity.pendingTasks.remove(0);
        }
        // Returning true keeps the handler registered for later idle periods.
        return true;
    }
}
