/*
 * Event for a page error, holding the WebView, the failing URL, and whether the load was a reload,
 * all final.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class PageErrorEvent {
	public final WebView webView;
	public final String url;
	public final boolean isReload;

	public PageErrorEvent(WebView webView, String url, boolean isReload) {
		this.webView = webView;
		this.url = url;
		this.isReload = isReload;
	}
}
