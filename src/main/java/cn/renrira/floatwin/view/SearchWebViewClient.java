/*
 * Web view client for the quick-search window that logs page start and end and feeds load state
 * back into the window's static flags. A finished page sets stopLoading, so show() no longer
 * reloads the cached local page; any reported error clears loadSuccess, so show() keeps the web
 * view hidden.
 */
package cn.renrira.floatwin.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import cn.renrira.msearch.view.webview.BaseWebViewClient;
import cn.renrira.msearchpublic.util.Logger;

final class SearchWebViewClient extends BaseWebViewClient{
    final QuickSearchWindow owner;

    SearchWebViewClient(QuickSearchWindow searchwindow) {
        super();
        owner = searchwindow;
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
        Logger.logInfo("load url--------------------------begin");
    }

    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        QuickSearchWindow.markStopLoading(true);
        Logger.logInfo("load url--------------------------end");
    }

    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        QuickSearchWindow.loadSuccess = false;
        Logger.logInfo("load url--------------------------error");
    }
}
