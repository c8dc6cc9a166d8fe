/*
 * Hides the search screen's soft keyboard as soon as the user starts dragging the list.
 */
package cn.renrira.msearch.fragment;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {

    final SearchFloatFragment fragment;

    SearchScrollListener(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the touch-scroll state triggers this, so flings and the return to idle leave the
        // keyboard alone.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            fragment.toggleKeyboard(view, false);
        }
    }

    /**
     * Required by the interface; scroll positions are not used.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
