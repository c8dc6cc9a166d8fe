/*
 * Saves each checked-state change of its button to AppPreferences as the user experience setting,
 * both on and off; this listener does nothing else.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class UserHelpCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingUserHelpActivity activity;
    UserHelpCheckListener(final SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        AppPreferences.setUserExperienceEnabled(isChecked);
    }

}
