/*
 * Record of one item waiting to be dismissed: its list position, its content view and its
 * background view.
 */
package cn.renrira.msearch.view;

import android.view.View;

/**
 * 该类用于跟踪每一个即将被关闭的项的位置，还包括它的内容视图和背景图。
 * 按位置从大到小排序。
 */
final class PendingDismiss
    implements Comparable
{

    @Override
    public int compareTo(Object obj)
    {
        // The subtraction is reversed, so sorting puts higher positions first; for example,
        // positions 2 and 7 sort as 7, 2.
        return ((PendingDismiss)obj).position - position;
    }

    final EnhancedListView listView;
    public View backgroundView;
    public View contentView;
    public int position;

    PendingDismiss(EnhancedListView enhancedlistview, int position, View view, View view1)
    {
        listView = enhancedlistview;
        this.position = position;
        contentView = view;
        backgroundView = view1;
    }
}
