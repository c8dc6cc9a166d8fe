/*
 * Confirms the pending JavaScript alert result when OK is pressed. BaseChromeClient pairs it with
 * AlertDismissListener, which also confirms on dismiss.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.content.DialogInterface;
import android.webkit.JsResult;

//javascript alert 弹窗逻辑
final class AlertOkListener implements DialogInterface.OnClickListener {

    final BaseChromeClient chromeClient;
    final JsResult result;

    AlertOkListener(final BaseChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
