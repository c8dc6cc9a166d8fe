/*
 * Opens the shared SettingMultiModeActivity for float-window settings, passing mode 2 and the
 * set_float_win resource id as an int title extra.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.R;

final class FloatWinClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  FloatWinClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, SettingMultiModeActivity.class);
    intent.putExtra("mode", 2);
    intent.putExtra("title", R.string.set_float_win);
    activity.startActivity(intent);
  }
}
