/*
 * Runs the caller's negative listener with the dialog and BUTTON_NEGATIVE, then dismisses, so the
 * listener runs while the dialog is still open.
 */
package cn.renrira.msearch.view.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final AlertDialogBuilder owner;

    NegativeButtonListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.negativeListener.onClick(this.owner.dialog, DialogInterface.BUTTON_NEGATIVE);
        this.owner.dialog.dismiss();
    }
}
