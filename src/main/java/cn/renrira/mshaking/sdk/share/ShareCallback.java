/*
 * Receives the result of the douban authorization started by RapidShareClickListener. It turns
 * each outcome into a toast through the dialog's activity: failure, with the error text logged
 * when present, success, or cancel.
 */
package cn.renrira.mshaking.sdk.share;

import cn.renrira.msearch.core.social.ui.AuthCallback;
import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.log.LogHelper;

final class ShareCallback implements AuthCallback {
    final RapidShareDialog dialog;

    ShareCallback(RapidShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(final Exception error) {
        if (error != null) {
            if (error.getMessage() != null) {
                LogHelper.logDebug("Error", error.getMessage());
            }
        }
        // Shown even for a null error.
        dialog.activity.showToast(ShakingStringRes.s_share_failed);
    }

    @Override
    public final void onComplete(Object result) {
        dialog.activity.showToast(ShakingStringRes.s_share_success);
    }

    @Override
    public final void onCancel() {
        dialog.activity.showToast(ShakingStringRes.s_share_cancel);
    }
}
