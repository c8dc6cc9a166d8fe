/*
 * Event pairing a WebView with its page title, both final and set in the constructor.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class PageLoadedEvent {
	public final WebView webView;
	public final String title;

	public PageLoadedEvent(WebView webView, String title) {
		this.webView = webView;
		this.title = title;
	}
}
