/*
 * Owns one HTTP download task. start builds a client carrying the cookies and launches a download
 * to filePath, with events routed through DownloadCallbackAdapter to the caller's callback. pause
 * and cancel then act on that task. onDownloadStart is a static entry point that forwards to
 * DownloadHelper with no cookies and a length of 0.
 */
package cn.renrira.msearch.download;

import java.io.File;

import cn.renrira.msearch.core.request.AsyncHttpTask;
import cn.renrira.msearch.core.request.ResponseCallback;
import cn.renrira.msearch.core.util.AsyncHttpClient;

public class DownloadHandler {
    /**
     * Null until start runs, so pause and cancel before start do nothing.
     */
    private AsyncHttpTask<File> task;

    public static boolean onDownloadStart(android.content.Context context, String url, String userAgent,
                                          String contentDisposition, String mimetype) {
        // A content length of 0 means DownloadHelper's free-space check cannot block the request.
        return DownloadHelper.startDownload(context, url, userAgent, contentDisposition, mimetype, 0L, null);
    }

    public final DownloadHandler start(String url, String cookies, String filePath, ResponseCallback<File> callback) {
        assert callback != null;
        final ResponseCallback<File> past = callback;
        AsyncHttpClient client = new AsyncHttpClient(cookies);
        task = client.download(url, filePath, true, new DownloadCallbackAdapter(this, past));
        return this;
    }

    public final void pause() {
        if (task != null) {
            task.pause();
        }
    }

    public final void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }
}
