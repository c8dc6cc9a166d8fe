/*
 * Play request for a video website matched to a clicked link. It reports the outcome for the
 * link's URL with reason LOAD_PAGE. A failure also posts ShowPlayFailedRunnable to the WebView, so
 * the toast and the hiding script run on its UI thread.
 */
package cn.renrira.msearch.view.webview.callback;

import android.webkit.WebView;

import cn.renrira.msearch.player.ReportReason;
import cn.renrira.msearch.player.VideoPlayRequest;
import cn.renrira.msearch.player.VideoUrlUtils;

final class VideoPlayCallback extends VideoPlayRequest {

    final UrlWebViewClient outer;
    /**
     * The clicked link's URL, used for reporting; it is kept apart from the trueUrl given to the
     * base request.
     */
    final String url;
    final WebView webView;

    VideoPlayCallback(final UrlWebViewClient outer,
                      String trueUrl, String website,
                      WebView view, String url) {
        super(trueUrl, website);
        this.outer = outer;
        this.webView = view;
        this.url = url;
    }


    @Override
    public final void onPlayFailure(Throwable e, boolean force) {
        webView.post(new ShowPlayFailedRunnable(this));
        VideoUrlUtils.reportPlayFailure(url, false, force, "", ReportReason.LOAD_PAGE);
    }

    @Override
    public final void onPlaySuccessed() {
        VideoUrlUtils.reportPlayFailure(url, true, false, "", ReportReason.LOAD_PAGE);
    }


}
