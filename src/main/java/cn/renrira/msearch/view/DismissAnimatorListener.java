/*
 * Waits for the dismiss animation of one list item to end. It then passes the item view,
 * background view and position to EnhancedListView.performDismiss. All three values are fixed when
 * the listener is built.
 */
package cn.renrira.msearch.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class DismissAnimatorListener extends AnimatorListenerAdapter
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
    public final void onAnimationEnd(Animator animator)
    {
        listView.performDismiss(itemView, backgroundView, position);
    }
}
