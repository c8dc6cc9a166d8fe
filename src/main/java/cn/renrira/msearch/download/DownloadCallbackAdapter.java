/*
 * Wraps a caller's ResponseCallback so each download event goes first to that listener and then to
 * the ResponseCallback base behaviour. onCancel and onRetry return the base result and ignore the
 * listener's.
 */
package cn.renrira.msearch.download;

import java.io.File;

import cn.renrira.msearch.core.request.ResponseCallback;

final class DownloadCallbackAdapter extends ResponseCallback {
    final DownloadHandler handler;
    final ResponseCallback listener;

    DownloadCallbackAdapter(DownloadHandler handler, ResponseCallback listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result is cast to File, so any other result type throws ClassCastException before
        // either callback runs.
        File file = (File) o;
        this.listener.onSuccess(file);
        super.onSuccess(file);
    }

    @Override
    public final boolean onCancel() {
        this.listener.onCancel();
        return super.onCancel();
    }

    @Override
    public final int onRetry() {
        this.listener.onRetry();
        return super.onRetry();
    }

    @Override
    public final void onStart() {
        this.listener.onStart();
        super.onStart();
    }

    @Override
    public final void onProgress(long count, long curnelet) {
        this.listener.onProgress(count, curnelet);
        super.onProgress(count, curnelet);
    }

    @Override
    public final void onFailure(Throwable throwable, int statusCode, String responseString) {
        this.listener.onFailure(throwable, statusCode, responseString);
        super.onFailure(throwable, statusCode, responseString);
    }
}
