package cn.renrira.msearch.view.webview;

import webview._WebViewClient;

/**
 * Common base of the app's page clients. Through _WebViewClient it runs the web view's kept
 * scripts on each page; subclasses hook the page events and call through to it.
 */
public class BaseWebViewClient extends _WebViewClient {

    public BaseWebViewClient() {
        super();
    }
}
