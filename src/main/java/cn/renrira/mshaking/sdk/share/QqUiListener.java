/*
 * Receives tauth share callbacks for a RapidShareDialog and moves the error and success reactions
 * onto the activity's UI thread through QqErrorTask and QqSuccessTask; cancel is ignored.
 */
package cn.renrira.mshaking.sdk.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqUiListener implements IUiListener {
    final RapidShareDialog dialog;

    QqUiListener(RapidShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(UiError error) {
        dialog.activity.runOnUiThread(new QqErrorTask(this, error));
    }

    @Override
    public final void onComplete(Object result) {
        dialog.activity.runOnUiThread(new QqSuccessTask(this));
    }
}
