/*
 * Persists the location-sharing switch: every checked change, including changes made by setChecked
 * calls, goes straight to AppPreferences.setLocationShared.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.msearch.config.AppPreferences;

final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;
  PreferenceToggleListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
    AppPreferences.setLocationShared(isChecked);
  }
}
