/*
 * Posted by QqUiListener.onError to the UI thread: it logs the error text when there is one and
 * then shows the share-failed toast.
 */
package cn.renrira.mshaking.sdk.share;

import com.tencent.tauth.UiError;

import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.log.LogHelper;

final class QqErrorTask implements Runnable {
    final QqUiListener listener;
    final UiError error;

    QqErrorTask(QqUiListener listener, UiError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        if (error != null) {
            if (error.errorMessage != null) {
                LogHelper.logDebug("Error", error.errorMessage);
            }
        }
        // Reached even when error or its message is null.
        listener.dialog.activity.showToast(ShakingStringRes.s_share_failed);
    }

}
