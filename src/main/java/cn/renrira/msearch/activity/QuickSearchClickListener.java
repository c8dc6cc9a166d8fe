/*
 * Opens the shared SettingMultiModeActivity for quick-search settings, passing mode 3 and the
 * set_quick_search resource id as an int title extra.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.R;

final class QuickSearchClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  QuickSearchClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, SettingMultiModeActivity.class);
    intent.putExtra("mode", 3);
    intent.putExtra("title", R.string.set_quick_search);
    activity.startActivity(intent);
  }
}
