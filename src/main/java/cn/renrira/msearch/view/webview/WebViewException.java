/*
 * Unchecked WebView error. Its text is kept in the detail field, and the superclass gets no
 * message.
 */
package cn.renrira.msearch.view.webview;

/**
 * webview运行时异常
 */
public final class WebViewException extends RuntimeException {

	public String detail;

	public WebViewException(String error) {
		detail = error;
	}
}
