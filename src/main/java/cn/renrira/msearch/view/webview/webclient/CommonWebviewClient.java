/*
 * Shows or hides the BrowserWebView's error page and loading view as page events arrive, and
 * passes each finished page's title to an optional listener. A page start checks connectivity
 * first. Only the listed connection-level errors replace the content with the error page. Each
 * finish reports view.getTitle() through DelegatedOnReceiveTitle once one is set.
 */
package cn.renrira.msearch.view.webview.webclient;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.view.webview.BrowserWebView;

import webview._WebViewClient;

public class CommonWebviewClient extends _WebViewClient {

    /**
     * webView把获得到的title委托出去。
     */
    public static interface DelegatedOnReceiveTitle {
        /**
         * Called from onPageFinished with the WebView and the title it reports for the page that
         * just finished.
         */
        void onReceivedTitle(WebView view, String title);
    }

    /**
     * Null until setDelegatedOnReceiveTitle is called; while it is null, finished pages report no
     * title.
     */
    private DelegatedOnReceiveTitle delegatedOnReceiveTitle;

    private BrowserWebView mWebView;

    public CommonWebviewClient(BrowserWebView webView) {
        mWebView = webView;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Offline, only the error page is shown: the loading view stays as it is and the
        // superclass start handling is skipped. Online, the error page is hidden before the
        // loading view is made visible.
        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            mWebView.showErrorPage(true);
        } else {
            mWebView.showErrorPage(false);
            if (null != mWebView.getLoadingView()) {
                mWebView.getLoadingView().setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only these connection, lookup, scheme, timeout, I/O, proxy-auth, unknown and bad-URL
        // codes show the error page and hide the loading view. super is still called for every
        // error.
        if (errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_IO
                || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
                || errorCode == WebViewClient.ERROR_UNKNOWN
                || errorCode == WebViewClient.ERROR_BAD_URL) {
            mWebView.showErrorPage(true);
            view.clearView();
            if (null != mWebView.getLoadingView()) mWebView.getLoadingView().setVisibility(View.GONE);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //webView加载新页面完成后，把title委托出去
        if (delegatedOnReceiveTitle != null) {
            delegatedOnReceiveTitle.onReceivedTitle(view, view.getTitle());
        }
    }

    public void setDelegatedOnReceiveTitle(DelegatedOnReceiveTitle delegatedOnReceiveTitle) {
        this.delegatedOnReceiveTitle = delegatedOnReceiveTitle;
    }
}
