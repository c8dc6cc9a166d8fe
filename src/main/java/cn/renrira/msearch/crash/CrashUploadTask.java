/*
 * CrashHandler posts this to the main looper; run sends a GET for crashMessage, which holds the
 * complete report URL including its query string.
 */
package cn.renrira.msearch.crash;

import cn.renrira.msearch.core.util.AsyncHttpClient;

final class CrashUploadTask implements Runnable {
    final CrashHandler crashHandler;
    final String crashMessage;

    CrashUploadTask(CrashHandler bugHandler, String message) {
        crashHandler = bugHandler;
        crashMessage = message;
    }

    public final void run() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(crashMessage, new CrashUploadCallback(this));
    }
}
