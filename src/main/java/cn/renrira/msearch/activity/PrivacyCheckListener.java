/*
 * Saves each checked-state change of its button to AppPreferences as the privacy mode flag, both
 * on and off, and does nothing else.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingPrivacyActivity activity;
    PrivacyCheckListener(final SettingPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        AppPreferences.setPrivacyMode(isChecked);
    }

}
