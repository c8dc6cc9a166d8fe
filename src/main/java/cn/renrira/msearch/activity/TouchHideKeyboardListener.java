/*
 * Hides the quick search keyboard on every touch event of the attached view; returning false lets
 * the view still handle the touch.
 */
package cn.renrira.msearch.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.renrira.msearch.util.UiUtils;

final class TouchHideKeyboardListener implements View.OnTouchListener {

	TouchHideKeyboardListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		UiUtils.hideKeyboard(activity);
		return false;
	}

	final QuickSearchActivity activity;
}
