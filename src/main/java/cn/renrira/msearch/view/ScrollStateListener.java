/*
 * Copies the list's scroll state into its touchScrolling field; scroll position callbacks are
 * ignored.
 */
package cn.renrira.msearch.view;

import android.widget.AbsListView;

final class ScrollStateListener
    implements android.widget.AbsListView.OnScrollListener
{

    final EnhancedListView listView;

    ScrollStateListener(EnhancedListView enhancedlistview)
    {
        listView = enhancedlistview;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        boolean flag = true;
        // touchScrolling is true only while a finger drags, and false for both fling and idle.
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL)
        {
            flag = false;
        }
        // The field is written on every state change, so it turns false as soon as a drag becomes
        // a fling or the list stops.
        listView.touchScrolling = flag;
    }
}
