/*
 * Handles the outcome of one video play request started from a search page. On success it only
 * reports; on failure it first posts a ReloadUrlTask so the web view loads the page itself, then
 * reports. Both outcomes call VideoUrlUtils.reportPlayFailure with the same keyword and source:
 * the second argument is true on success and false on failure, and the force flag is passed
 * through only on failure.
 */
package cn.renrira.msearch.view.webview.callback;

import android.webkit.WebView;

import cn.renrira.msearch.player.ReportReason;
import cn.renrira.msearch.player.VideoPlayRequest;
import cn.renrira.msearch.player.VideoUrlUtils;

final class WebLoadCallback extends VideoPlayRequest {
    final UrlWebViewClient parent;
    final String keyword;
    final String source;
    final WebView webView;
    final String url;

    /**
     * The first url goes to the play request, while url2 is stored and is the one reloaded on
     * failure; the two need not be equal.
     */
    WebLoadCallback(UrlWebViewClient parent, String url, String keyword, String source, WebView webView, String url2) {
        super(url);
        this.parent = parent;
        this.keyword = keyword;
        this.source = source;
        this.webView = webView;
        this.url = url2;
    }

    /**
     * The same reporting call serves success, with true as the second argument and force always
     * false.
     */
    @Override
    public final void onPlaySuccessed() {
        VideoUrlUtils.reportPlayFailure(this.keyword, true, false, this.source, ReportReason.SEARCH_RESULT);
    }

    @Override
    public final void onPlayFailure(Throwable e, boolean force) {
        // Fall back to loading the page itself in the web view
        this.webView.post(new ReloadUrlTask(this));
        VideoUrlUtils.reportPlayFailure(this.keyword, false, force, this.source, ReportReason.SEARCH_RESULT);
    }
}
