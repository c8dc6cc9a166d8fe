/*
 * Opens the user help screen, SettingUserHelpActivity, from the multi-mode settings activity on
 * click, with no extras and no intent flags.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.util.IntentBuilder;

final class UserHelpClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    UserHelpClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new IntentBuilder(activity).setTargetClass(SettingUserHelpActivity.class).start();
    }
}
