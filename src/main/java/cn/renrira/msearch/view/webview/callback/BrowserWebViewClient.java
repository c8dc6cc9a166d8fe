/*
 * Shows or hides the browser view's error page around each load and passes page start, title and
 * finish to an optional PageListener. If the network is unavailable when a page starts, the error
 * page is shown and the rest of the start handling is skipped, so the listener gets no
 * onPageStarted for that load. Certain network error codes also show the error page.
 */
package cn.renrira.msearch.view.webview.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

import cn.renrira.msearch.controller.NetworkManager;
import cn.renrira.msearch.view.webview.BaseWebViewClient;
import cn.renrira.msearch.view.webview.BrowserWebView;

public final class BrowserWebViewClient extends BaseWebViewClient {

    /**
     * The view whose error page is toggled. It is the one passed at construction, not the view
     * argument of each callback.
     */
    private BrowserWebView webView;
    /**
     * Null until setPageListener is called; while it is null, no page callbacks are delivered.
     */
    private PageListener pageListener;

    public BrowserWebViewClient(final BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageStarted(final WebView view, String url, Bitmap favicon) {
        if (NetworkManager.getInstance().isNetworkUnavailable()) {
            //网络不可用
            webView.showErrorPage(true);
        } else {
            webView.showErrorPage(false);
            super.onPageStarted(view, url, favicon);
            if (pageListener != null) {
                pageListener.onPageStarted();
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // Only these connection and URL errors show the error page; other codes, such as
        // ERROR_FILE_NOT_FOUND, leave it as it is.
        if (errorCode == ERROR_UNKNOWN || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_PROXY_AUTHENTICATION || errorCode == ERROR_CONNECT || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT || errorCode == ERROR_UNSUPPORTED_SCHEME || errorCode == ERROR_BAD_URL) {
            webView.showErrorPage(true);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageListener != null) {
            // The title is read from the view and delivered before onPageFinished, so a listener
            // sees it first.
            pageListener.onTitleReceived(view.getTitle());
            pageListener.onPageFinished();
        }
    }

    public final void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }
}
