/*
 * Opens SettingMultiModeActivity for push settings, passing mode 4 and the set_push string
 * resource id as an int title extra.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.R;

final class PushClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  PushClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, SettingMultiModeActivity.class);
    intent.putExtra("mode", 4);
    intent.putExtra("title", R.string.set_push);
    activity.startActivity(intent);
  }
}
