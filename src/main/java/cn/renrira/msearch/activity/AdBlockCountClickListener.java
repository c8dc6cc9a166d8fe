/*
 * On click, records an AdBlock usage count through UrlCount, passing whether the ad filter
 * checkbox is checked right now; the checkbox itself is left unchanged.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;

final class AdBlockCountClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  AdBlockCountClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
   
    boolean isInWifi = activity.adFilterCheckBox.isChecked();
    UrlCount.functionCount(FunctionCount.AdBlock, isInWifi);
  }
}
