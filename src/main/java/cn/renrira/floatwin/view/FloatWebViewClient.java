package cn.renrira.floatwin.view;

import android.webkit.WebView;

import cn.renrira.floatwin.core.FloatConfigHolder;
import cn.renrira.floatwin.core.HtmlSource;
import webview.BaseWebViewClient;

/**
 * Keeps the config's sent-message flag in step with page load results.
 */
final class FloatWebViewClient extends BaseWebViewClient {
    final FloatWebWindow floatWindow;

    FloatWebViewClient(FloatWebWindow window) {
        this.floatWindow = window;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The flag is set before the coming-message action is sent.
        FloatConfigHolder.get(this.floatWindow.context).bean.setHasSendMessage(true);
        HtmlSource.get(this.floatWindow.context).sendAction(FloatConfigHolder.get(this.floatWindow.context).bean.getmActionForMessageComing());

    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A load error clears the flag, so the next icon init uses the normal image.
        FloatConfigHolder.get(this.floatWindow.context).bean.setHasSendMessage(false);

    }
}
