/*
 * Opens SettingMultiModeActivity in mode 1 with the about string's resource id as the title extra;
 * the title goes in as an int id, not as text.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.R;

final class AboutClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  AboutClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, SettingMultiModeActivity.class);
    intent.putExtra("mode", 1);
    intent.putExtra("title", R.string.about);
    activity.startActivity(intent);
  }
}
