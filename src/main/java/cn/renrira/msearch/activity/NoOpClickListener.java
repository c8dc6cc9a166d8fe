/*
 * Click listener with an empty onClick; it stores the quick search activity but takes no action.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	NoOpClickListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onClick(View view) {
	}

	final QuickSearchActivity activity;
}
