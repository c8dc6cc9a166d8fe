/*
 * Shows image search results in the shared browser WebView. It reloads only when the query differs
 * from the current one, a reload is forced, or the WebView is showing an error.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.searchview.SearchType;

public class ImageFragment extends SearchTypeFragment {
	private ViewGroup mParentViewGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mBrowserWebView != null && mBrowserWebView.getParent() != null) {
			// A View can have only one parent, so the WebView is detached from its previous
			// container before it is returned as this fragment's view.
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
					SearchType.Image, src);

			mBrowserWebView.loadUrl(siteString);
		}
	}
}
