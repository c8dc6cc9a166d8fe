/*
 * Click listener that simply finishes the multi-mode settings screen; it keeps only the activity
 * reference.
 */
package cn.renrira.msearch.activity;

import android.view.View;

/**
 * 关闭界面
 */
final class CloseMultiModeClickListener implements
		View.OnClickListener {

	final SettingMultiModeActivity activity;

	CloseMultiModeClickListener(SettingMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
