/*
 * Callback for the crash-report GET; it overrides nothing, so replies get ResponseCallback's
 * inherited handling.
 */
package cn.renrira.msearch.crash;

import cn.renrira.msearch.core.request.ResponseCallback;

final class CrashUploadCallback extends ResponseCallback<Object> {
    final CrashUploadTask crashUploadTask;

    CrashUploadCallback(CrashUploadTask task) {
        crashUploadTask = task;
    }

}
