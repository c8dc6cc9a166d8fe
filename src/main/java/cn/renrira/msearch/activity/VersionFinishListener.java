/*
 * Closes the version settings activity with finish() on click, returning to the screen beneath it
 * in the back stack.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class VersionFinishListener implements View.OnClickListener {

    final SettingVersionActivity activity;
    VersionFinishListener(final SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
