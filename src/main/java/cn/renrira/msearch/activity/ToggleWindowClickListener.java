/*
 * Flips the display-on-desk checkbox on click and records the new state with the WindowOn function
 * count.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class ToggleWindowClickListener implements
		View.OnClickListener {

	final SettingMultiModeActivity activity;

	ToggleWindowClickListener(SettingMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	// The click drives the checkbox, so the counted value is the state after the flip, e.g.
    	// unchecked becomes true.
    	boolean isChecked = !activity.displayOnDeskCheck.isChecked();
    	activity.displayOnDeskCheck.setChecked(isChecked);
        UrlCount.functionCount(UrlCount.FunctionCount.WindowOn, isChecked);
	}

}
