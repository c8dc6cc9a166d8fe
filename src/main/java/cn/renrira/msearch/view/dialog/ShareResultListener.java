/*
 * Reports a share result as a short toast in the dialog's context: success, cancel or failure. On
 * error it also logs the message at debug level when there is one.
 */
package cn.renrira.msearch.view.dialog;

import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

final class ShareResultListener implements cn.renrira.msearch.core.social.ui.AuthCallback {
    final UrlShareDialog dialog;

    ShareResultListener(UrlShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(Exception e) {
        // Both the exception and its message are checked for null, so an error with no detail
        // still shows the failure toast.
        if (e != null && e.getMessage() != null) {
            Logger.logDebug(e.getMessage());
        }
        Toast.makeText(this.dialog.getContext(), R.string.s_share_failed, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public final void onComplete(Object obj) {
        Toast.makeText(this.dialog.getContext(), R.string.s_share_success, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(this.dialog.getContext(), R.string.s_share_cancel, Toast.LENGTH_SHORT)
                .show();
    }
}
