/*
 * Inverts the ad filter tips checkbox on a click; because the state always changes, the checkbox's
 * checked-change listener fires.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class SwitchToggleClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  SwitchToggleClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	activity.adFilterTipsCheckBox.setChecked(!activity.adFilterTipsCheckBox.isChecked());
  }
}
