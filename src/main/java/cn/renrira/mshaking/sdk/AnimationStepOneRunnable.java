/*
 * Runs 1300 ms after RenderTickListener posts it. It ends guide step one, then queues
 * AnimationStepTwoRunnable to run two seconds later.
 */
package cn.renrira.mshaking.sdk;

final class AnimationStepOneRunnable implements Runnable {
        final RenderTickListener step;

        AnimationStepOneRunnable(RenderTickListener i) {
            step = i;
        }

        @Override
        public final void run() {
            step.activity.guideView2.endStepOne();
            step.activity.handler.postDelayed(new AnimationStepTwoRunnable(this), 2000L);
        }
    }
