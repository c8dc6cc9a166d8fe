/*
 * Specializes the chrome client for search result pages. When a title arrives, it injects script
 * interfaces, records the page in history, reapplies the read-mode CSS and reports the URL with
 * the stored search type. It hides the loading view once progress reaches 70.
 */
package cn.renrira.msearch.view.webview.chromeclient;

import android.webkit.WebView;

import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.util.LogUtils;

import webview._webview;

public class ResultChromeClient extends QihooWebChromeClient {
	

	public ResultChromeClient(BrowserWebView webView, UIManager ui) {
		super(webView,ui);
	}
	/**
	 * Null until SetSearchType is called, and passed to SetqueryWords as it is.
	 */
	private SearchType mType;
	public void SetSearchType(SearchType type)
	{
		mType = type;
	}
	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		// Replaces the parent's title handling without calling it, so the parent's
		// URL-to-search-type matching does not run here. Interfaces are injected before the page
		// state and history are updated.
		_webview.injectJavascriptInterfaces(view, view.getUrl());
		String title_temp = title.trim();
		mBrowserWebView.getPageState().mTitle = title_temp;
		mBrowserWebView.getPageState().mUrl = view.getUrl();
		LogUtils.d("onReceiveTitle = " + title_temp);
		if (!Config.isPrivacyMode() && null != mUiManager
				&& null != mUiManager.getSearchHistoryDBHelper()) {
			mUiManager.getSearchHistoryDBHelper().addVisitHistory(mBrowserWebView.getPageState(),view.getUrl());
		}
		// The read-mode stylesheet is reapplied every time a title arrives.
		mBrowserWebView.loadReadModeCss();
		String text = view.getUrl();
		mUiManager.SetqueryWords(text,mType);
	}

	// 更改进度条
	@Override
	public void onProgressChanged(WebView webview, int newProgress) {
		super.onProgressChanged(webview, newProgress);
		
		// The parent has already forwarded progress. For the same unflagged URLs the loading view
		// stays until 70: 69 keeps it and 70 hides it.
		if (!isCountUrl(webview)) {
			if(newProgress >= 70){
				mBrowserWebView.ShowLoadingView(false);
			}
		}
		
	}

}
