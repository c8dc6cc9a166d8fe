/*
 * Link handling for search result pages, run after the shared interception. Known file types and
 * in-result pages load in place, UIManager performs channel switches, and any other URL goes to
 * UIManager's own override decision.
 */
package cn.renrira.msearch.view.webview.webclient;

import android.webkit.WebView;

import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.UrlUtils;

public class SearchReaultWebClient extends QihooWebViewClient {

    protected SearchType mType;

    public SearchReaultWebClient(BrowserWebView browserWebView, UIManager uiManager) {
        super(browserWebView, uiManager);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (commOurDealwith(view, url)) {
            return true;
        } else {
            //已知文件类型及搜索结果页内的链接由当前webview直接加载
            boolean bRet = false;
            boolean result = false;
            if (FileUtil.isKnownFile(UrlUtils.getUrlPage(url))) {
                bRet = true;
            } else if (UrlConfig.isInSearchResult(url)) {
                boolean ishas = url.startsWith("http://m.so.com/index.php?");
                if (!ishas) {
                    bRet = true;
                }
            } else if (mUiManager.ChangeSearchResultChanel(url)) {
                bRet = true;
                result = true;
            }

            if (bRet) {
                mBrowserWebView.getPageState().mUrl = url;
                return result;
            } else {
                return mUiManager.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    public void SetSearchType(SearchType searchType) {
        mType = searchType;
    }
}
