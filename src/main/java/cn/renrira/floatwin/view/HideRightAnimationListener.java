package cn.renrira.floatwin.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the right message bubble once it has shrunk and narrows the window back to the icon.
 */
final class HideRightAnimationListener implements Animation.AnimationListener {
    final FloatIconView owner;

    HideRightAnimationListener(FloatIconView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.rightMessageView.setVisibility(View.GONE);
        owner.windowParams.width = FloatIconView.iconWidth;
        if (owner.isShown()) {
            owner.windowManager.updateViewLayout(owner, owner.windowParams);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
