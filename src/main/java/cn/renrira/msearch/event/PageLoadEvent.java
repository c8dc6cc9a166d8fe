/*
 * Event pairing a WebView with a URL; PageLoadedEvent instead carries a page title.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class PageLoadEvent {
	public final WebView webView;
	public final String url;

	public PageLoadEvent(WebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}
}
