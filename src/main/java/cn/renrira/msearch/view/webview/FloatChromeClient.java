package cn.renrira.msearch.view.webview;

import webview._chromewebclient;

/**
 * Common base of the app's chrome clients. Through _chromewebclient it runs the web view's kept
 * scripts once a page has its title; subclasses hook progress, title, console and JS dialogs and
 * call through to it.
 */
public class FloatChromeClient extends _chromewebclient {

    public FloatChromeClient() {
        super();
    }
}
