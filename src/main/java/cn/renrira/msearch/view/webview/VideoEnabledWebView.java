/*
 * WebView that always turns JavaScript on when a chrome client is set. It keeps a typed reference
 * when that client is a VideoEnabledWebChromeClient, so callers can reach its fullscreen state.
 */
package cn.renrira.msearch.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;

/**
 * 带有Video特性的WebView，与VideoEnabledWebChromeClient搭配使用
 */
public class VideoEnabledWebView extends QihooWebview {
	private VideoEnabledWebChromeClient chromeClient;

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Done for any client type, so the injected video script in the chrome client can run.
		getSettings().setJavaScriptEnabled(true);

		// Another client type leaves any earlier reference unchanged rather than clearing it.
		if (client instanceof VideoEnabledWebChromeClient) {
			this.chromeClient = (VideoEnabledWebChromeClient) client;
		}

		super.setWebChromeClient(client);
	}

	/**
	 * Null until a VideoEnabledWebChromeClient has been set.
	 */
	public VideoEnabledWebChromeClient getVideoEnabledWebChromeClient() {
		return chromeClient;
	}

}
