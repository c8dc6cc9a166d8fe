/*
 * Closes the privacy settings activity with finish() on click, returning to the screen beneath it
 * in the back stack.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class PrivacyFinishListener implements View.OnClickListener {

    final SettingPrivacyActivity activity;
    PrivacyFinishListener(final SettingPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
