package cn.renrira.msearch.view;

import android.view.View;

import com.b.a.c;

final class DismissAnimatorListener extends c
{

    final EnhancedListView listView;
    final View itemView;
    final View backgroundView;
    final int position;

    DismissAnimatorListener(EnhancedListView enhancedlistview, View view, View view1, int i1)
    {
        listView = enhancedlistview;
        itemView = view;
        backgroundView = view1;
        position = i1;
    }

    @Override
    public final void a(com.b.a.a_2 animator)
    {
        // Passes the stored row, its background and its position back to the list, which owns the
        // dismiss step.
        EnhancedListView.access$2400(listView, itemView, backgroundView, position);
    }
}
