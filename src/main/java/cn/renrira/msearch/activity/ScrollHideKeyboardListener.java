/*
 * Hides the quick search keyboard when the user starts dragging the list; onScroll does nothing.
 */
package cn.renrira.msearch.activity;

import android.widget.AbsListView;

import cn.renrira.msearch.util.UiUtils;

final class ScrollHideKeyboardListener implements android.widget.AbsListView.OnScrollListener {

	ScrollHideKeyboardListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The keyboard hides as soon as a drag starts.
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and idle states are ignored, so this runs once when a drag begins, not on every
		// scroll frame.
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			UiUtils.hideKeyboard(activity);
		}
	}

	final QuickSearchActivity activity;
}
