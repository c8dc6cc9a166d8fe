/*
 * Handles link clicks by applying the shared interception in commOurDealwith first, then turning
 * URLs that match the current search type into an in-app search.
 */
package cn.renrira.msearch.view.webview.webclient;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.webview.BrowserWebView;

public class NormalWebClient extends QihooWebViewClient {

    public NormalWebClient(BrowserWebView browserWebView, UIManager uiManager) {
        super(browserWebView, uiManager);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (commOurDealwith(view, url)) {
            return true;
        } else {
            // A matching URL with an empty query value falls through to false. The WebView then
            // loads it itself, and UIManager is not asked.
            if (Config.g_searchType.PatternUrl(url)) {
                String temp = Config.g_searchType.GetQueryValue(url);
                if (!TextUtils.isEmpty(temp)) {
                    mUiManager.doSearch(temp, "msearch_app_index_hot", Config.g_searchType);
                    return true;
                }
            }
        }
        return false;
    }
}
