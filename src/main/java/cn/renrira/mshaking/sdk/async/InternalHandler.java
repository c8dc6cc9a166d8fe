/*
 * Receives TaskMessage objects on the handler's looper thread: what 1 delivers a finished result
 * and what 2 a progress update.
 */
package cn.renrira.mshaking.sdk.async;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings({"HandlerLeak"})
final class InternalHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        final TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                // A cancelled task skips onPostExecute but is still marked FINISHED; this includes
                // the null result posted for a task cancelled before it started.
                if (!result.task.cancelled.get()) {
                    result.task.onPostExecute(result.data[0]);
                }
                result.task.status = TaskStatus.FINISHED;
                break;
            case 2:
                BackgroundTask task = result.task;
                Object[] data = result.data;
                task.onProgressUpdate();
                break;
        }
    }
}
