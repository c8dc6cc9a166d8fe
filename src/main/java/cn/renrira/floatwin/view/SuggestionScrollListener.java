/*
 * Listens to the suggestion list's scrolling: scroll positions are ignored, and of the state
 * changes only the one into touch scrolling acts, calling the window's hideKeyboard.
 */
package cn.renrira.floatwin.view;

import android.widget.AbsListView;

final class SuggestionScrollListener implements android.widget.AbsListView.OnScrollListener {
    final QuickSearchWindow owner;

    SuggestionScrollListener(QuickSearchWindow quicksearchwindow) {
        owner = quicksearchwindow;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k) {}

    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        // The keyboard hides as soon as the user drags the list.
        if (i == SCROLL_STATE_TOUCH_SCROLL)
            owner.hideKeyboard(owner.context);
    }
}
