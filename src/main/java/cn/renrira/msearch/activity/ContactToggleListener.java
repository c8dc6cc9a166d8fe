/*
 * Flips the activity's contactCheckBox on each click, so another view can serve as its toggle;
 * changing the box also fires its checked-change listener if one is set.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class ContactToggleListener implements View.OnClickListener {

    final SettingSearchActivity activity;
    ContactToggleListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.contactCheckBox.setChecked(!activity.contactCheckBox.isChecked());
    }

}
