/*
 * Web view client for the floating web window: once a page loads, it marks a message as sent and
 * sends the configured message action to the HTML source. A load error clears the sent flag and
 * makes the next finish do nothing.
 */
package cn.renrira.floatwin.view;

import android.webkit.WebView;

import cn.renrira.floatwin.core.FloatConfigHolder;
import cn.renrira.floatwin.core.HtmlSource;
import cn.renrira.msearch.view.webview.BaseWebViewClient;

final class FloatWebViewClient extends BaseWebViewClient {
    final FloatWebWindow floatWindow;
    /**
     * Set by an error so the finish that follows it is skipped; reset there so the next load
     * counts.
     */
    private boolean loadFailed;

    FloatWebViewClient(FloatWebWindow window) {
        this.floatWindow = window;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.loadFailed) {
            this.loadFailed = false;
            return;
        }

        FloatConfigHolder.getInstance(this.floatWindow.context).config.setHasSendMessage(true);
        HtmlSource.getInstance(this.floatWindow.context).sendAction(FloatConfigHolder.getInstance(this.floatWindow.context).config.getmActionForMessageComing());

    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.loadFailed = true;
        FloatConfigHolder.getInstance(this.floatWindow.context).config.setHasSendMessage(false);

    }
}
