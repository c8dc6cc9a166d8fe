// Stand-in for the update listener of an animation library shipped under hidden names (com.b.a.w,
// NineOldAndroids' ValueAnimator.AnimatorUpdateListener): a(animation) is its onAnimationUpdate.
package com.b.a;

public interface w {
    void a(p animation);
}
