/*
 * Saves each checked-state change of its button to AppPreferences as the local contact search
 * setting, so the stored value follows the box both on and off.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class ContactSearchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingSearchActivity activity;
    ContactSearchCheckListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        AppPreferences.setLocalContactSearchEnabled(isChecked);
    }

}
