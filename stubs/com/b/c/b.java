// Stand-in for the view property animator of an animation library shipped under hidden names
// (NineOldAndroids' ViewPropertyAnimator, here com.b.c.b): animates a view's translation X and
// alpha through android.view.ViewPropertyAnimator; a com.b.a.c listener's a(animator) runs at the
// end, with null for the animator (the view's animation has no com.b.a animator behind it).
package com.b.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.b.a.c;

public final class b {
    private final ViewPropertyAnimator animator;

    private b(View view) {
        animator = view.animate();
    }

    public static b animate(View view) {
        return new b(view);
    }

    public b translationX(float value) {
        animator.translationX(value);
        return this;
    }

    public b alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public b setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public b setListener(final c listener) {
        if (listener == null) {
            animator.setListener(null);
            return this;
        }
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(null);
            }
        });
        return this;
    }
}
