// Stand-in for the animator listener of an animation library shipped under hidden names (com.b.a.c,
// NineOldAndroids' AnimatorListenerAdapter): a(animator) is its onAnimationEnd, called through
// android.animation by the animators that take it (com.b.a.a_2, com.b.c.b).
package com.b.a;

public abstract class c {
    public abstract void a(a_2 animator);
}
