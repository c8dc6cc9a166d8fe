/*
 * Handles a cancelled dialog by first returning the activity to its ready state through onReady,
 * and then telling dataListener about the cancellation if one is set.
 */
package cn.renrira.mshaking.sdk;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final ShakingBaseActivity activity;

    CancelDialogListener(ShakingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.onReady();
        // With no dataListener set, the cancel still resets the activity and then stops quietly.
        if (activity.dataListener != null) {
            activity.dataListener.onCancelled();
        }
    }
}
