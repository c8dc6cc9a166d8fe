/*
 * Shows question-and-answer search results in the web view held by the base class. onCreateView
 * returns that same web view each time, detaching it from any previous parent first, and onSearch
 * loads a new results address only when the query changed, a reload is forced, or the view is
 * showing its error page.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.searchview.SearchType;

/**
 * 问答搜索结果
 *
 */
public class AskFragment extends SearchTypeFragment {

	private ViewGroup mParentViewGroup;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//解决onReuse时报的错误：java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent first.
		if(mBrowserWebView!= null && mBrowserWebView.getParent() != null){
			// A view may have only one parent, so it must leave the old container before being
			// returned again.
			mParentViewGroup = (ViewGroup)mBrowserWebView.getParent();
			mParentViewGroup.removeView(mBrowserWebView);
		}
        return mBrowserWebView;
    }
	
	@Override
	public void onSearch(String query, String src, boolean force) {
		// Repeating the same query does nothing unless forced or recovering from an error page.
		if(!getCurrentQuery().equals(query) || force || mBrowserWebView.IsErrorShow()){
			String siteString = UrlConfig.getHtmlSearchAddr(query, SearchType.Ask, src);
        	mBrowserWebView.loadUrl(siteString);
		}
	}
}
