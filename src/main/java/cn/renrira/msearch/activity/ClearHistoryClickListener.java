/*
 * On click, shows a confirmation alert for clearing search history. Only its confirm button,
 * through ClearHistoryConfirmListener, deletes anything, and the cancel button has no listener.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class ClearHistoryClickListener implements View.OnClickListener {

    final SettingPrivacyActivity activity;
    ClearHistoryClickListener(final SettingPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialogBuilder(activity).setTitleRes(R.string.alert).setMessageRes(R.string.ensure_clean_history_search)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ensure, new ClearHistoryConfirmListener(this)).show();
    }

}
