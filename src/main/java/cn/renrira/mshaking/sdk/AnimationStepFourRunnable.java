/*
 * Posted as a Runnable: ends guide step four, then sends message 264 after 200 ms, which
 * PreviewHandler turns into the shape guide step.
 */
package cn.renrira.mshaking.sdk;

final class AnimationStepFourRunnable implements Runnable {
        final ShakingPreviewActivity activity;

        AnimationStepFourRunnable(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void run() {
            activity.guideView2.endStepFour();
            activity.handler.sendEmptyMessageDelayed(264, 200L);
        }
    }
