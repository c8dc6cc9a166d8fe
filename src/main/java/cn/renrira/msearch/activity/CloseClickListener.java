/*
 * Closes the quick search screen, hiding the keyboard first so it does not stay up after the
 * activity finishes.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.util.UiUtils;

final class CloseClickListener implements View.OnClickListener {

	CloseClickListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onClick(View view) {
		UiUtils.hideKeyboard(activity);
		activity.finish();
	}

	final QuickSearchActivity activity;
}
