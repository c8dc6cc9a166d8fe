/*
 * Animation listener that applies the final layout of a view in the home scroll view once its
 * animation ends. It sets the view's left and right margins to 20dp minus 10dp times sideScale,
 * and its top margin to 110dp plus topOffset. It then copies that top margin into the scroll
 * view's topMargin field, so the two stay in step. For example, a sideScale of 1 gives 10dp side
 * margins and 0 gives 20dp. The target view must use RelativeLayout.LayoutParams, or the cast
 * fails.
 */
package cn.renrira.msearch.view.card;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.renrira.floatwin.util.DensityUtil;

final class MarginAnimationListener implements Animation.AnimationListener
{
    final HomePageScrollView scrollView;
    final float topOffset;
    final View target;
    final float sideScale;

    /**
     * topOffset is in pixels; the argument order differs from the field order.
     */
    MarginAnimationListener(HomePageScrollView scrollview, View view, float sideScale, float topOffset)
    {
        scrollView = scrollview;
        target = view;
        this.sideScale = sideScale;
        this.topOffset = topOffset;
    }

    public final void onAnimationEnd(Animation animation)
    {
        View vWhite = target;
        RelativeLayout.LayoutParams vParam = (RelativeLayout.LayoutParams)vWhite.getLayoutParams();

        vParam.setMargins(
                (int)(DensityUtil.dip2px(scrollView.getContext(), 20F) - DensityUtil.dip2px(scrollView.getContext(),
                        10F)
                        * sideScale),
                (int)(DensityUtil.dip2px(scrollView.getContext(), 110F) + topOffset),
                (int)(DensityUtil.dip2px(scrollView.getContext(), 20F) - DensityUtil.dip2px(scrollView.getContext(),
                        10F)
                        * sideScale), 0);
        vWhite.setLayoutParams(vParam);

        scrollView.topMargin = (int)(DensityUtil.dip2px(scrollView.getContext(), 110F) + topOffset);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
