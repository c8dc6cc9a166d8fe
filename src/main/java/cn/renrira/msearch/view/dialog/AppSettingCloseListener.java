/*
 * Dismisses whatever dialog the settings builder currently holds when the settings dialog's cancel
 * button is clicked.
 */
package cn.renrira.msearch.view.dialog;

import android.view.View;

final class AppSettingCloseListener implements View.OnClickListener {
    final AppSettingDialogBuilder owner;

    AppSettingCloseListener(AppSettingDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
