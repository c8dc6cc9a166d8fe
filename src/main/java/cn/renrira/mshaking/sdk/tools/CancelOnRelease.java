/*
 * Adapts a task dispatcher to the HTTP client's connection release hook. Whether the connection is
 * released normally or aborted, the paired callback is handed to deliverCancel.
 */
package cn.renrira.mshaking.sdk.tools;

import cn.renrira.mshaking.sdk.callback.Callback;
import cn.renrira.mshaking.sdk.callback.TaskHandler;

import org.apache.http.conn.ConnectionReleaseTrigger;

  final class CancelOnRelease implements ConnectionReleaseTrigger {
    final TaskHandler dispatcher;
    final Callback callback;

    CancelOnRelease(TaskHandler dispatcher, Callback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void releaseConnection() {
        dispatcher.deliverCancel(callback);
    }

    @Override
    public final void abortConnection() {
        dispatcher.deliverCancel(callback);
    }
}
