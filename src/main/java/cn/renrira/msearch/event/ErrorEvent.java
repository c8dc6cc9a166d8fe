/*
 * Event whose only final field is the WebView it concerns.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class ErrorEvent {
	public final WebView webView;

	public ErrorEvent(WebView webView) {
		this.webView = webView;
	}
}
