/*
 * Runnable that ends guide step five on the activity's guideView2, so that step can be posted to a
 * Handler with or without a delay.
 */
package cn.renrira.mshaking.sdk;

final class StopAnimationRunnable implements Runnable {
        final ShakingPreviewActivity activity;

        StopAnimationRunnable(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void run() {
            activity.guideView2.endStepFive();
        }
    }
