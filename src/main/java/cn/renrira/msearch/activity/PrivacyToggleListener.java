/*
 * Flips the activity's privacyCheck box on each click; setChecked then fires the box's
 * checked-change listener, if any, when the state changes.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class PrivacyToggleListener implements View.OnClickListener {

    final SettingPrivacyActivity activity;
    PrivacyToggleListener(final SettingPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.privacyCheck.setChecked(!activity.privacyCheck.isChecked());
    }

}
