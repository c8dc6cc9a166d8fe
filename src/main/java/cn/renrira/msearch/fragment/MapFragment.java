/*
 * Shows map search results in the shared browser WebView. It reloads only when the query differs
 * from the current one, a reload is forced, or the WebView is showing an error.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.searchview.SearchType;

public class MapFragment extends SearchTypeFragment {
	private ViewGroup mParentViewGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 将WebView从原父容器中移除
		if (mBrowserWebView != null && mBrowserWebView.getParent() != null) {
			// Android throws when a View that already has a parent is added to another container,
			// so the detach must happen before the WebView is returned and attached again.
			mParentViewGroup = ((ViewGroup) mBrowserWebView.getParent());
			mParentViewGroup.removeView(mBrowserWebView);
		}

		return mBrowserWebView;
	}

	@Override
	public void onSearch(String query, String src, boolean force) {
		if (!getCurrentQuery().equals(query) || force
				|| mBrowserWebView.IsErrorShow()) {
			String siteString = UrlConfig.getHtmlSearchAddr(query,
					SearchType.Map, src);

			mBrowserWebView.loadUrl(siteString);
		}
	}
}
