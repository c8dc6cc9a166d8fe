/*
 * Turns page console messages into scheme jumps and shows JavaScript alert and confirm prompts as
 * app dialogs. A console message carrying the token and the scheme prefix goes to a SchemeJumper.
 * Its failures reach SchemeJumpListener, which loads a fallback into webView. The dialogs resolve
 * their JsResult through the listener classes in this package.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.jump.SchemeJumper;
import cn.renrira.msearch.jump.TokenGenerator;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;
import cn.renrira.msearch.view.webview.FloatChromeClient;
import cn.renrira.msearchpublic.util.Logger;

public class BaseChromeClient extends FloatChromeClient {
    /**
     * Package-visible so that SchemeJumpListener and JumpLoadClickListener can load URLs into it.
     */
    WebView webView;

    private SchemeJumper jumpHandler;

    public BaseChromeClient(WebView webView) {
        this.webView = webView;

        jumpHandler = new SchemeJumper();
        jumpHandler.setFallbackListener(new SchemeJumpListener(this));
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (!TextUtils.isEmpty(message)) {
            Logger.logInfo("message = " + message);
            // Only messages that contain the current token and start with the scheme prefix are
            // handled; all others are just logged.
            if (message.contains(TokenGenerator.getToken())) {
                if (message.startsWith("$web_app#scheme_url:")) {
                    jumpHandler.handleSchemeUrl(webView.getContext(), message);
                }
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialogBuilder(view.getContext()).setTitleRes(R.string.alert).setMessage(message)
                .setPositiveButton(R.string.ensure, new AlertOkListener(this, result))
                .setOnDismissListener(new AlertDismissListener(this, result)).show();
        // Returning true tells the WebView the app shows the dialog. The page waits until the
        // JsResult is confirmed, either by OK or by dismiss.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        // OK confirms, while Cancel and any dismiss cancel, through two separate
        // ConfirmCancelListener instances.
        new AlertDialogBuilder(
        view.getContext()).setTitleRes(R.string.alert)
                .setMessage(message)
                .setPositiveButton(R.string.ensure, new ConfirmOkListener(this, result))
                .setNegativeButton(R.string.cancel,
        new ConfirmCancelListener(this, result))
                .setOnDismissListener(new ConfirmCancelListener(this, result)).show();
        return true;
    }
}
