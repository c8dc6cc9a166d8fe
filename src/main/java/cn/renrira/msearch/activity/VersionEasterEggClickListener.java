/*
 * Counts quick taps on the version view and restarts the reset timer on every tap. The count and
 * the last tap time are kept on the activity, where the timer's handler reads them.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class VersionEasterEggClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;

    VersionEasterEggClickListener(final SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Counts consecutive quick taps; a slow tap restarts the count
        long now = System.currentTimeMillis();
        // With delayMillis of 500, taps at t, t+300 and t+700 give counts 1, 2 and 3, and a tap at
        // t+1300 resets the count to 1.
        if (now - activity.lastTime <= activity.delayMillis) {
            activity.counter++;
        } else {
            activity.counter = 1;
        }
        SettingVersionActivity.scheduleResetTimer(activity);
        activity.lastTime = now;
    }
}
