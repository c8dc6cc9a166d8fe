/*
 * Ends guide step three, then sends message 263 after 200 ms. PreviewHandler handles that message
 * by showing the resolution guide and, in touchMode 0, guide step 6.
 */
package cn.renrira.mshaking.sdk;

final class AnimationStepThreeRunnable implements Runnable {
        final ShakingPreviewActivity activity;

        AnimationStepThreeRunnable(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void run() {
            activity.guideView2.endStepThree();
            activity.handler.sendEmptyMessageDelayed(263, 200L);
        }
    }
