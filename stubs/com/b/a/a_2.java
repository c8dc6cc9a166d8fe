// Stand-in for the animator base class of an animation library shipped under hidden names
// (com.b.a.a, NineOldAndroids' Animator): hands the work on to android.animation.Animator.
package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class a_2 {
    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    public a_2 setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** The listener's a(animator) runs when the animation ends. */
    public void addListener(final c listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a_2.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
