package cn.renrira.msearch.view.webview;

import android.webkit.WebChromeClient;

/**
 * Common base of the app's chrome clients; subclasses hook progress, title, console and JS
 * dialogs and call through to it.
 */
public class FloatChromeClient extends WebChromeClient {

    public FloatChromeClient() {
        super();
    }
}
