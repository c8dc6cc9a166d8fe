/*
 * Handles a click on an action control of the preview screen. When touchMode is 1 it only cancels
 * the current toast. Otherwise it ends guide steps three and four, calls showGuide(), ends step
 * five if pending, then calls showGuide(false).
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
        final ShakingPreviewActivity activity;

        ActionClickListener(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onClick(View view) {
            if (activity.touchMode == 1) {
                activity.cancelToast();
            } else {
                activity.guideView2.endStepThree();
                activity.guideView2.endStepFour();
                activity.showGuide();
                // This leaves stepFivePending set, unlike ConfirmClickListener, which clears the
                // flag when it ends step five.
                if (activity.stepFivePending)
                    activity.guideView2.endStepFive();
                activity.showGuide(false);
            }
        }
    }
