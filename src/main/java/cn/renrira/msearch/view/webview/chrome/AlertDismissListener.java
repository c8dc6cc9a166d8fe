/*
 * Confirms the JavaScript alert when its dialog is dismissed. This releases the waiting page even
 * if the user closes the dialog without pressing OK.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertDismissListener implements DialogInterface.OnDismissListener {

    final BaseChromeClient chromeClient;
    final JsResult result;

    AlertDismissListener(final BaseChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        result.confirm();

    }
}
