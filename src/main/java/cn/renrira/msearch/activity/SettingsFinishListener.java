/*
 * Closes the settings activity with finish() when clicked, returning to the screen beneath it in
 * the back stack.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class SettingsFinishListener implements View.OnClickListener {

    final SettingsActivity activity;
    SettingsFinishListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
