package cn.renrira.msearch.activity;

import android.widget.AbsListView;

import cn.renrira.msearch.util.UiUtils;

final class ScrollHideKeyboardListener implements android.widget.AbsListView.OnScrollListener {

	ScrollHideKeyboardListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
	}

	/**
	 * 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard hides as soon as a drag starts.
	 */
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		if(i == 1) {
			UiUtils.hideKeyboard(activity);
		}
	}

	final QuickSearchActivity activity;
}
