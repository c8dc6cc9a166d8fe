/*
 * Supplies a shared browser WebView as this fragment's content. It reloads that view with a
 * web-page search address when the query differs from the current one, when a reload is forced, or
 * when the view is showing an error.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.searchview.SearchType;

public class  WebpageFragment extends SearchTypeFragment {

    private ViewGroup mParentViewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the WebView is detached from any earlier container
        // before it is returned again.
        if (mBrowserWebView != null && mBrowserWebView.getParent() != null) {
            mParentViewGroup = (ViewGroup)mBrowserWebView.getParent();
            mParentViewGroup.removeView(mBrowserWebView);
        }

        return getBrowserWebview();
    }

    @Override
    public void onSearch(String query, String src, boolean force) {
        if (!getCurrentQuery().equals(query) || force || mBrowserWebView.IsErrorShow()) {
            String siteString = UrlConfig.getHtmlSearchAddr(query, SearchType.WebPage, src);
            mBrowserWebView.loadUrl(siteString);
        }
    }
}
