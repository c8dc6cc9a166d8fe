/*
 * Dismisses the alert dialog when its positive button was given text but no listener.
 */
package cn.renrira.msearch.view.dialog;

import android.view.View;

final class EnsureDismissListener implements View.OnClickListener {
    final AlertDialogBuilder owner;

    EnsureDismissListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
