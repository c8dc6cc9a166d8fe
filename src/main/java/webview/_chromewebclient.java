package webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that runs a _webview's kept scripts once the page has its title, when a page
 * that had none may only now be ready for them. Subclasses call through to these methods.
 */
public class _chromewebclient extends WebChromeClient {

    public _chromewebclient() {
        super();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        _webview.injectJavascriptInterfaces(view, view.getUrl());
        super.onReceivedTitle(view, title);
    }
}
