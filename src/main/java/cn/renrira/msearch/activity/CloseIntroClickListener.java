/*
 * Click listener that simply finishes the introduction settings screen; it keeps only the activity
 * reference.
 */
package cn.renrira.msearch.activity;

import android.view.View;

/**
 * 关闭界面
 */
final class CloseIntroClickListener implements
		View.OnClickListener {

	final SettingIntroduceActivity activity;

	CloseIntroClickListener(SettingIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
