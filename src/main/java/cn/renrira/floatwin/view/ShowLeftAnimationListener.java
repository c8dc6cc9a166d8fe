/*
 * Listener bound to one FloatIconView. When the left bubble's animation starts, it sets the
 * owner's window width to WRAP_CONTENT and applies it through the owner's WindowManager.
 */
package cn.renrira.floatwin.view;

import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * Widens the icon window to hold the left message bubble while it grows in.
 */
final class ShowLeftAnimationListener implements Animation.AnimationListener {
    final FloatIconView owner;

    ShowLeftAnimationListener(FloatIconView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Changing the field alone has no effect on screen; the updateViewLayout call below is
        // what resizes the window.
        owner.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        owner.windowManager.updateViewLayout(owner, owner.windowParams);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
