/*
 * Base for search result tabs. It holds the UI manager, the tab's SearchType and a BrowserWebView
 * built on first request. goBack and loadUrl act on that web view only for web-backed types;
 * native subclasses implement onSearch themselves. mCurrentQuery records the query last shown.
 */
package cn.renrira.msearch.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebBackForwardList;

import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.QihooDownloadListener;
import cn.renrira.msearch.view.webview.chromeclient.ResultChromeClient;
import cn.renrira.msearch.view.webview.webclient.SearchReaultWebClient;

public abstract class SearchTypeFragment extends Fragment {
    protected BrowserWebView mBrowserWebView;
    /**
     * Subclasses set it after a successful load and compare against it in onSearch to skip
     * repeated searches.
     */
    protected String mCurrentQuery = "";
    protected UIManager mUiManager;
    private boolean isOnlyWebview;
    private SearchType searchType;

    public void init(UIManager uiManager, SearchType searchType) {
        mUiManager = uiManager;
        this.searchType = searchType;
        // Runs after searchType is set, because the clients created here receive it.
        this.mBrowserWebView = getBrowserWebview();
    }

    public boolean IsNative() {
        return searchType != null ? searchType.IsNative() : false;
    }

    /**
     * Creates the web view once, falling back to BaseActivity's UI manager if none is set. It
     * wires the error back action, chrome client, web client and download listener. The web client
     * is created only when a search type exists; otherwise null is set.
     */
    public BrowserWebView getBrowserWebview() {
        if (mUiManager == null) {
            mUiManager = BaseActivity.getUiManager();
        }
        if (mBrowserWebView == null) {
            mBrowserWebView = new BrowserWebView(mUiManager.getMainActivity());
            mBrowserWebView.setErrorBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mUiManager.onKeyBack();
                }
            });
            ResultChromeClient chromeclient = new ResultChromeClient(mBrowserWebView, mUiManager);
            chromeclient.SetSearchType(searchType);
            mBrowserWebView.getWebview().setWebChromeClient(chromeclient);

            SearchReaultWebClient webclient = null;
            if (searchType != null) {

                webclient = new SearchReaultWebClient(mBrowserWebView, mUiManager);
                webclient.SetSearchType(searchType);
            }
            mBrowserWebView.getWebview().setWebViewClient(webclient);
            mBrowserWebView.getWebview()
                    .setDownloadListener(
                            new QihooDownloadListener(mUiManager, mBrowserWebView));
            mBrowserWebView.setLoadingViewShow(true);

        }
        return mBrowserWebView;
    }

    /**
     * Returns whether a back step was taken. With no type and no history left, history is cleared,
     * about:blank is loaded and false is returned. Native types return false without acting.
     */
    public boolean goBack() {
        boolean cangoback = false;
        if (searchType == null) {
            if (mBrowserWebView != null) {
                cangoback = mBrowserWebView.canGoBack(); // 优先处理列表中的回退
                if (cangoback) {
                    mBrowserWebView.goBack();
                } else {
                    // 返回到空的搜索页面。
                    mBrowserWebView.clearHistory();
                    mBrowserWebView.loadUrl("about:blank");
                }
            }
        } else if (!searchType.IsNative()) {
            if (mBrowserWebView != null) {
                cangoback = mBrowserWebView.canGoBack(); // 优先处理列表中的回退
                if (cangoback) {
                    WebBackForwardList webBackForwardList = mBrowserWebView.getWebview()
                            .copyBackForwardList();
                    // The previous entry's URL goes to the UI manager so the search box matches
                    // the page returned to; at index 2, the URL at index 1 is used.
                    if (webBackForwardList.getSize() > 1) {
                        String url = webBackForwardList.getItemAtIndex(
                                webBackForwardList.getCurrentIndex() - 1).getUrl();
                        // 点击回退时设置输入框内容
                        mUiManager.SetqueryWords(url, searchType);
                    }
                    mBrowserWebView.goBack();
                }
            }
        }

        return cangoback;
    }

    public void loadUrl(String url) {
        // Requires init to have set searchType; native types ignore the call.
        if (!searchType.IsNative()) {
            String interUrlString = url + UrlConfig.getEncryptLocation();
            mBrowserWebView.loadUrl(interUrlString);
        }
    }

    public abstract void onSearch(String query, String queryFrom, boolean pageLoadFailed);

    public String getCurrentQuery() {
        return mCurrentQuery;
    }

    public void setCurrentQuery(String mCurrentQuery) {
        this.mCurrentQuery = mCurrentQuery;
    }

    public boolean isOnlyWebview() {
        return isOnlyWebview;
    }

    public void setOnlyWebview(boolean isOnlyWebview) {
        this.isOnlyWebview = isOnlyWebview;
    }

    public SearchType getSearchType() {
        return searchType;
    }

}
