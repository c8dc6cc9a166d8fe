/*
 * On a click, inverts the share-location checkbox, so any checked-change listener on it runs
 * because the state always changes.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class CheckToggleClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  CheckToggleClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.shareLocationCheckBox.setChecked(!activity.shareLocationCheckBox.isChecked());
  }
}
