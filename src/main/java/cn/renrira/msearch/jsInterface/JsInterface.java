/*
 * Base for JavaScript bridge objects: canInject decides whether an object is registered, and both
 * setters do nothing by default.
 */
package cn.renrira.msearch.jsInterface;

import android.content.Context;
import android.webkit.WebView;

public abstract class JsInterface {
	
	public abstract boolean canInject();
	
	public void setContext(Context context) {}

	public void setWebview(WebView webview) {}

}
