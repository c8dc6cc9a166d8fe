/*
 * On click, flips the ad filter checkbox and records an AdBlock count with the new state.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;

final class AdBlockToggleClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  AdBlockToggleClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
   
    boolean isInWifi = false;
    // For example, an unchecked box becomes checked and the count is sent with true.
    if(!activity.adFilterCheckBox.isChecked()){
    	isInWifi = true; 
    }
    activity.adFilterCheckBox.setChecked(isInWifi);
    UrlCount.functionCount(FunctionCount.AdBlock, isInWifi);
  }
}
