/*
 * Saves each checked-state change of its button to AppPreferences as the local SMS search setting,
 * recording both turning on and turning off.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class SmsSearchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingSearchActivity activity;
    SmsSearchCheckListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        AppPreferences.setLocalSmsSearchEnabled(isChecked);
    }

}
