/*
 * Each time the tips switch changes, writes its new state to the AdPattern instance obtained for
 * the settings activity.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import utils.AdPattern;

final class AdFilterTipsListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;
  AdFilterTipsListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
    AdPattern.get(activity).SetAdFilterTipsOn(isChecked);
  }
}
