/*
 * Writes a compound button's checked state straight into the user-experience preference each time
 * the button is toggled, so the setting needs no separate save step.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class GuideCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GuideActivity activity;
    GuideCheckedChangeListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
            AppPreferences.setUserExperienceEnabled(isChecked);
    }
}
