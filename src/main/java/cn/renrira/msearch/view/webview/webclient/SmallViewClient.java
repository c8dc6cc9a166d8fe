/*
 * Applies only the shared interception in commOurDealwith. The WebView loads any URL that check
 * does not consume, with no UIManager fallback.
 */
package cn.renrira.msearch.view.webview.webclient;

import android.webkit.WebView;

import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.webview.BrowserWebView;

public class SmallViewClient extends QihooWebViewClient {

    public SmallViewClient(BrowserWebView browserWebView, UIManager uiManager) {
        super(browserWebView, uiManager);
    }


    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return commOurDealwith(view, url);
    }

}
