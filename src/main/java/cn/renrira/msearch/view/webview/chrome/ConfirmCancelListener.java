/*
 * Cancels the JavaScript confirm result, so the page's confirm() returns false. The same class
 * serves both the Cancel button and the dialog's dismiss.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmCancelListener implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    final BaseChromeClient chromeClient;
    final JsResult result;

    ConfirmCancelListener(final BaseChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    /**
     * A Cancel press resolves the result here as false.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();

    }

    /** Back closes the dialog without a button; the page then gets false. */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        result.cancel();
    }
}
