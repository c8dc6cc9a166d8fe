/*
 * Event pairing a WebView with a URL in final fields set once by the constructor.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class EmptyEvent {
	public final WebView webView;
	public final String url;

	public EmptyEvent(WebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}
}
