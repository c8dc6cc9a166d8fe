/*
 * Event pairing a WebView with an int progress value; the constructor sets both and checks no
 * range.
 */
package cn.renrira.msearch.event;

import android.webkit.WebView;

public final class ProgressEvent {
	public final WebView webView;
	public final int progress;

	public ProgressEvent(WebView webView, int progress) {
		this.webView = webView;
		this.progress = progress;
	}
}
