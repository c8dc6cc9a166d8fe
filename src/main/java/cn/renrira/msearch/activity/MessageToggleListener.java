/*
 * Flips the activity's messageCheckBox on each click, so another view can act as its toggle; the
 * change also reaches any checked-change listener set on that box.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class MessageToggleListener implements View.OnClickListener {

    final SettingSearchActivity activity;
    MessageToggleListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.messageCheckBox.setChecked(!activity.messageCheckBox.isChecked());
    }

}
