/*
 * Hosts a single BrowserWebView that is created on first use and handed back as the fragment view
 * each time. getBrowserWebview wires its chrome client, web client, download listener and error
 * back action to the UI manager. onCreateView first detaches the web view from any old parent, and
 * loadUrl sends a URL through it.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.QihooDownloadListener;
import cn.renrira.msearch.view.webview.chromeclient.QihooWebChromeClient;
import cn.renrira.msearch.view.webview.webclient.NormalWebClient;

/*
 * 此Fragment只是WebView的容器
 */
public class WebViewFragment extends SearchTypeFragment {

	/**
	 * Last parent the web view was removed from.
	 */
	private ViewGroup mParentViewGroup;
	
	public WebViewFragment() {
		mUiManager = BaseActivity.getUiManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused web view is detached from its old
		// container before it is returned again.
		if(mBrowserWebView != null) {
			if(mBrowserWebView.getParent() != null) {
				mParentViewGroup = (ViewGroup) mBrowserWebView.getParent();
				mParentViewGroup.removeView(mBrowserWebView);
			}
		}
		return getBrowserWebview();
	}

	@Override
	public void onSearch(String query, String src, boolean force) {
		// WebView不处理搜索
	}

	/**
	 * The web view must already exist, so getBrowserWebview or onCreateView has to run first;
	 * isSafe picks safeLoadUrl over plain loadUrl.
	 */
	public void loadUrl(String url, boolean isSafe) {
		if(isSafe){
			mBrowserWebView.safeLoadUrl(url);
		} else {
			mBrowserWebView.loadUrl(url);
		}
	}

	@Override
	public BrowserWebView getBrowserWebview() {

		// The manager is fetched again here in case it was null when the constructor ran.
		if (mUiManager == null) {
			mUiManager = BaseActivity.getUiManager();
		}

		// Created once, with the main activity as its context; later calls return the same
		// instance.
		if (mBrowserWebView == null) {

			mBrowserWebView = new BrowserWebView(mUiManager.getMainActivity());
			mBrowserWebView.setErrorBackListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mUiManager.onKeyBack();
				}

			});

			mBrowserWebView.getWebview().setWebChromeClient(
					new QihooWebChromeClient(mBrowserWebView, mUiManager));
			NormalWebClient webclient = new NormalWebClient(mBrowserWebView,
					mUiManager);

			mBrowserWebView.getWebview().setWebViewClient(webclient);

			mBrowserWebView.getWebview().setDownloadListener(
					new QihooDownloadListener(mUiManager, mBrowserWebView));

			mBrowserWebView.setLoadingViewShow(false);
		}

		return mBrowserWebView;
	}

}
