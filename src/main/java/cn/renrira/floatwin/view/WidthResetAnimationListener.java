/*
 * Ends a width animation of the owner's small layout: the layout and the floating window are both
 * set to FloatIconView.iconWidth, and then the send icon is shown.
 */
package cn.renrira.floatwin.view;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class WidthResetAnimationListener implements
        android.view.animation.Animation.AnimationListener {
    final FloatIconView owner;

    WidthResetAnimationListener(FloatIconView floaticonview) {
        owner = floaticonview;
    }

    public final void onAnimationEnd(Animation animation) {
        owner.smallLayout.clearAnimation();
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) owner.smallLayout.getLayoutParams();
        layoutparams.width = FloatIconView.iconWidth;
        owner.smallLayout.setLayoutParams(layoutparams);
        // The window keeps its own width in the window parameters; without this update it would
        // keep its old size around the narrowed layout.
        owner.windowParams.width = FloatIconView.iconWidth;
        owner.windowManager.updateViewLayout(owner, owner.windowParams);
        owner.showSendIcon();
    }

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationStart(Animation animation) {}
}
