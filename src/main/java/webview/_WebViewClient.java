package webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client that runs a _webview's kept scripts as each page starts and finishes loading and
 * when its history is updated. Subclasses call through to these methods.
 */
public class _WebViewClient extends WebViewClient {

    public _WebViewClient() {
        super();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        _webview.injectJavascriptInterfaces(view, url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        _webview.injectJavascriptInterfaces(view, url);
        super.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        _webview.injectJavascriptInterfaces(view, url);
        super.doUpdateVisitedHistory(view, url, isReload);
    }
}
