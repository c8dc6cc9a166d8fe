/*
 * Second link of the timed guide chain: it reaches the activity through the step-one runnable's
 * RenderTickListener, ends guide step two and sends message 261 after 200 ms.
 */
package cn.renrira.mshaking.sdk;

final class AnimationStepTwoRunnable implements Runnable {
        final AnimationStepOneRunnable step;

        AnimationStepTwoRunnable(AnimationStepOneRunnable step) {
            this.step = step;
        }

        @Override
        public final void run() {
            step.step.activity.guideView2.endStepTwo();
            step.step.activity.handler.sendEmptyMessageDelayed(261, 200L);
        }
    }
