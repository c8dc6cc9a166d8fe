/*
 * Reacts to the ad filter switch changing. It shows the count and tips buttons when blocking is on
 * and hides them with GONE, which frees their layout space, when it is off.
 */
package cn.renrira.msearch.activity;

import android.view.View;
import android.widget.CompoundButton;

import utils.AdPattern;

final class AdBlockSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;
  AdBlockSwitchListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
    if(isChecked){
    	activity.adFilterCountButton.setVisibility(View.VISIBLE);
    	activity.adFilterTipsButton.setVisibility(View.VISIBLE);
    }else{
    	activity.adFilterCountButton.setVisibility(View.GONE);
    	activity.adFilterTipsButton.setVisibility(View.GONE);
    }
    // The new state is stored in AdPattern after the button visibility is updated, on every
    // change.
    AdPattern.get(activity).setAdBlockOn(isChecked);
  }
}
