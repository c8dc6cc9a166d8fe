/*
 * Closes the user help activity with finish() on click, returning to the screen beneath it in the
 * back stack.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class UserHelpFinishListener implements View.OnClickListener {

    final SettingUserHelpActivity activity;
    UserHelpFinishListener(final SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
