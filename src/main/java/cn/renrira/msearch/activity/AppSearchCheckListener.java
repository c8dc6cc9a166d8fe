/*
 * Saves each checked-state change of its button to AppPreferences as the local application search
 * setting, whether the box is turned on or off.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class AppSearchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingSearchActivity activity;
    AppSearchCheckListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        AppPreferences.setLocalAppSearchEnabled(isChecked);
    }

}
