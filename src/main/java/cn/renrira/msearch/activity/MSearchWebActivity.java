/*
 * Loads the intent's "url" extra in a BrowserWebView with its loading view shown, and puts the
 * "title" extra in the header. Its chrome client, page client and download listener are all built
 * with sUIManager.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.QihooDownloadListener;
import cn.renrira.msearch.view.webview.chromeclient.QihooWebChromeClient;
import cn.renrira.msearch.view.webview.webclient.SmallViewClient;

@Deprecated
public class MSearchWebActivity extends BaseActivity implements
		View.OnClickListener {

	private BrowserWebView webview;
	private String murl;
	private String mTitle;

	private TextView mTitleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_web);

		webview = (BrowserWebView) findViewById(R.id.search_web);

		// Reads url and title here because both are used further down in onCreate.
		onNewIntent(getIntent());

		mTitleTextView = (TextView) findViewById(R.id.back);

		findViewById(R.id.back_img).setOnClickListener(this);

		webview.setWebChromeClient(new QihooWebChromeClient(webview, sUIManager));
		webview.setWebViewClient(new SmallViewClient(webview, sUIManager));
		webview.setDownloadListener(new QihooDownloadListener(sUIManager, webview));

		webview.setLoadingViewShow(true);
		mTitleTextView.setText(mTitle);
		webview.loadUrl(murl);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			murl = intent.getStringExtra("url");
			mTitle = intent.getStringExtra("title");
		}
	}

	/**
	 * Only back_img is registered with this listener, so a tap on it finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		default:
			break;
		}
	}
}
