/*
 * Turns a ValueAnimator's values into the height of one item view, so the item is resized frame by
 * frame through its own layout params.
 */
package cn.renrira.msearch.view;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

final class HeightUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    final EnhancedListView listView;
    final android.view.ViewGroup.LayoutParams params;
    final View itemView;

    HeightUpdateListener(EnhancedListView enhancedlistview, android.view.ViewGroup.LayoutParams layoutparams, View view)
    {
        listView = enhancedlistview;
        params = layoutparams;
        itemView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast to Integer requires an animator that produces int values; a float animator
        // would throw ClassCastException here.
        params.height = ((Integer)animation.getAnimatedValue()).intValue();
        itemView.setLayoutParams(params);
    }
}
