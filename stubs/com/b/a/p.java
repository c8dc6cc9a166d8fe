// Stand-in for the value animator of an animation library shipped under hidden names (com.b.a.p,
// NineOldAndroids' ValueAnimator): hands the work on to android.animation.ValueAnimator; d() is
// its getAnimatedValue.
package com.b.a;

import android.animation.ValueAnimator;

public final class p extends a_2 {
    private final ValueAnimator valueAnimator;

    private p(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    public static p ofInt(int... values) {
        return new p(ValueAnimator.ofInt(values));
    }

    public static p ofFloat(float... values) {
        return new p(ValueAnimator.ofFloat(values));
    }

    @Override
    public p setDuration(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    public Object d() {
        return valueAnimator.getAnimatedValue();
    }

    public void addUpdateListener(final w listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(p.this);
            }
        });
    }
}
