/*
 * Asks for confirmation before clearing cookies. A click builds an alert with cancel and confirm
 * buttons, and only the confirm button, through ClearCookiesConfirmListener, does the clearing;
 * cancel has no listener attached.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class ClearCookiesClickListener implements View.OnClickListener {

    final SettingPrivacyActivity activity;
    ClearCookiesClickListener(final SettingPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialogBuilder(activity).setTitleRes(R.string.alert)
                .setMessageRes(R.string.ensure_clean_cookies)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ensure, new ClearCookiesConfirmListener(this)).show();
    }
}
