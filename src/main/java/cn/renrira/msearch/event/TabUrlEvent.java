/*
 * Event pairing a WebView with a URL in final fields set once.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class TabUrlEvent {
	public final WebView webView;
	public final String url;

	public TabUrlEvent(WebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}
}
