/*
 * Flips the activity's applicationCheckBox on each click, so another view can act as its toggle;
 * setChecked also fires any checked-change listener set on that box.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class ApplicationToggleListener implements View.OnClickListener {

    final SettingSearchActivity activity;
    ApplicationToggleListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.applicationCheckBox.setChecked(!activity.applicationCheckBox.isChecked());
    }

}
