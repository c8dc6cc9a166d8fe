/*
 * Posted by QqUiListener.onComplete to the UI thread, where it shows a short share-success toast
 * using the dialog's context.
 */
package cn.renrira.mshaking.sdk.share;

import android.widget.Toast;

import cn.renrira.mshaking.sdk.ShakingStringRes;

final class QqSuccessTask implements Runnable {
    final QqUiListener listener;

    QqSuccessTask(QqUiListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.dialog.getContext(), ShakingStringRes.s_share_success, Toast.LENGTH_SHORT).show();
    }

}
