/*
 * Shows the page named by the "url" intent extra in a BrowserWebView, with a progress bar and a
 * title bar. onCreate wires the views, reads the extras through onNewIntent, installs the chrome
 * and page clients, and then loads the page. Back presses step through web history only when the
 * "webviewGoBack" extra is set. When setUri has stored a URI, each onResume tries to hand it to
 * another app and closes this screen if that succeeds.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.PageProgressView;
import cn.renrira.msearch.view.webview.chrome.ProgressChromeClient;
import cn.renrira.msearch.view.webview.webclient.CommonWebviewClient;
import cn.renrira.msearchpublic.util.LogUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private PageProgressView mPageProgressView;
	private BrowserWebView mWebView;
	private String mUrl;
	/**
	 * Set only through setUri; onResume reads it.
	 */
	private String mUri;
	String pageTitle;
	TextView titleView;
	boolean useWebTitle = false;
	private boolean useWebviewGoBack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// 定制各个UI组件
		mWebView = (BrowserWebView) findViewById(R.id.search_web);
		titleView = (TextView) findViewById(R.id.back);
		mPageProgressView = (PageProgressView) findViewById(R.id.progress);
		// The error view's back action goes through onBackPressed, so it follows the same history
		// rule as the system back key.
		mWebView.setErrorBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		findViewById(R.id.back_img).setOnClickListener(this);
		// This must come after titleView is found, because onNewIntent writes the title into it.
		// It must also come before loadUrl, which reads mUrl from the intent.
		onNewIntent(getIntent());

		// 站点配置
		ProgressChromeClient commonChromeClient = new ProgressChromeClient(mWebView.getWebview(), mPageProgressView);
		mWebView.setWebChromeClient(commonChromeClient);

		CommonWebviewClient webviewClient = new CommonWebviewClient(mWebView);
		webviewClient.setDelegatedOnReceiveTitle(new CommonWebviewClient.DelegatedOnReceiveTitle() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page title replaces the given title only when "useWebTitle" is set. Only the
				// text before the first "_" is kept, so "Foo_Bar" shows "Foo". A title starting
				// with "_" falls back to pageTitle. A title of just "_" splits to an empty array and
				// changes nothing.
				if (useWebTitle && !TextUtils.isEmpty(title)) {
					// A page with this exact title shows the title from the intent instead of the
					// page's own.
					if (title.equals("找不到网页")) {
						titleView.setText(pageTitle);
					} else {
						try {
							String[] splits = title.split("_");
							if (splits != null && splits.length > 0) {
								if (!TextUtils.isEmpty(splits[0])) {
									titleView.setText(splits[0]);
								} else {
									titleView.setText(pageTitle);
								}
							}
						} catch (Exception e) {
							LogUtils.e(e);
						}
					}
				}

			}
		});

		mWebView.setWebViewClient(webviewClient);
		mWebView.loadUrl(mUrl);

	}

	public void setUri(String uri) {
		mUri = uri;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// Missing extras give a null url or title and false for both flags.
			mUrl = intent.getStringExtra("url");
			pageTitle = intent.getStringExtra("title");
			useWebTitle = intent.getBooleanExtra("useWebTitle", false);
			useWebviewGoBack = intent.getBooleanExtra("webviewGoBack", false);
			titleView.setText(pageTitle);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty mUri is retried on every resume until openApp succeeds.
		if (!TextUtils.isEmpty(mUri) && openApp(mUri)) {
			finish();
		}
	}

	/**
	 * The isFinishing check means the web view is destroyed only on the first finish call.
	 */
	public void finish() {
		if (!isFinishing()) {
			mWebView.destory();
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		}
	}

	/**
	 * Returns true only when history navigation is enabled and the web view has a page to go back
	 * to; otherwise the activity's default back handling runs.
	 */
	private boolean goBack() {
		boolean flag = false;
		if (useWebviewGoBack) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		if (!goBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * Any exception from parsing or starting the activity, such as ActivityNotFoundException when
	 * no app handles the URI, is swallowed and gives false.
	 */
	public boolean openApp(String app_uri) {
		boolean flag = false;
		try {
			Uri data = Uri.parse(app_uri);
			Intent intent = new Intent(Intent.ACTION_VIEW, data);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			flag = true;
		} catch (Exception e) {

		}

		return flag;
	}

}
