/*
 * In edit mode 1 a click only cancels the toast; otherwise it runs the guide through start, stop
 * and reset, hides it, and calls updateMode(false).
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ModeToggleClickListener implements View.OnClickListener {

	final ShakingLocalActivity activity;

	ModeToggleClickListener(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.editMode == 1) {
			activity.cancelToast();
		}
		else {
			activity.firstPlayGuide.startPhase();
			activity.firstPlayGuide.stopPhase();
			activity.firstPlayGuide.resetPhase();
			activity.hideGuide();
			activity.updateMode(false);
		}
	}
}
