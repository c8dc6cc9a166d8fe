/*
 * Opens the settings screen from the settings icon on quick-search title rows.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.activity.SettingsActivity;

/**
 * 进入设置界面点击监听器
 *
 */
final class SettingsClickListener implements View.OnClickListener {

  final SuggestAdapter adapter;

  SettingsClickListener(SuggestAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(adapter.context, SettingsActivity.class);
    // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP reuses a settings screen
    // already in the task instead of stacking another.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    adapter.context.startActivity(intent);
  }

}
