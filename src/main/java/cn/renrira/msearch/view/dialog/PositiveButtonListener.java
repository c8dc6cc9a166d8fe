/*
 * Runs the caller's positive listener with the dialog and BUTTON_POSITIVE, then dismisses, so the
 * dialog closes even when the listener returns early.
 */
package cn.renrira.msearch.view.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final AlertDialogBuilder owner;

    PositiveButtonListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.positiveListener.onClick(this.owner.dialog, DialogInterface.BUTTON_POSITIVE);
        this.owner.dialog.dismiss();
    }
}
