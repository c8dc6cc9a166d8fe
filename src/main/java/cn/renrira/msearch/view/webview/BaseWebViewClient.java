package cn.renrira.msearch.view.webview;

import android.webkit.WebViewClient;

/**
 * Common base of the app's page clients; subclasses hook the page events and call through to it.
 */
public class BaseWebViewClient extends WebViewClient {

    public BaseWebViewClient() {
        super();
    }
}
