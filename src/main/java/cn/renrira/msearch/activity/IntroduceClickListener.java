/*
 * Starts SettingIntroduceActivity through IntentBuilder, which here sets only the target class,
 * with no extras or flags.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.util.IntentBuilder;

final class IntroduceClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  IntroduceClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    new IntentBuilder(activity).setTargetClass(SettingIntroduceActivity.class).start();
  }
}
