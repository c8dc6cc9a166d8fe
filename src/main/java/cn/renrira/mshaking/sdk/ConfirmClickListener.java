/*
 * Handles the confirm control. It always dismisses a visible hint first. In touchMode 1 it saves
 * the current picture, sends the current bobo and sets its title text, once the page is ready. In
 * any other touchMode it ends guide steps three and four, either re-arms step five or calls
 * showGuide(), and starts a shake at a random point on the screen.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
        final ShakingPreviewActivity activity;

        ConfirmClickListener(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onClick(View v) {
            // The hint is hidden only when hintVisible is set, and the flag is cleared at once, so
            // repeated clicks do not hide it again.
            if (activity.hintVisible) {
                activity.hintVisible = false;
                activity.guideView2.hideHint();
            }
            if (activity.touchMode == 1) {
                // Readiness gate: this runs only with a viewPager and when getWhetherOverParam
                // reports the current item ready; otherwise only the picture-loading toast
                // appears.
                if (activity.viewPager != null && activity.getWhetherOverParam(activity.viewPager.getCurrentItem())) {
                    if (activity.boboList != null && activity.boboList.size() > 0) {
                        int position = 0;
                        int workHeight[] = new int[1];
                        workHeight[0] = 0;
                        String savePath[] = new String[1];
                        savePath[0] = "";
                        position = activity.initialPosition;
                        // The one-element arrays act as out-parameters for saveImageToDownload,
                        // which can write a path and a number into them.
                        activity.saveImageToDownload(savePath, workHeight);
                        if (activity.viewPager != null) {
                            activity.sendBobo(activity.boboList.get(activity.viewPager.getCurrentItem()));
                            String name = activity.boboList.get(activity.viewPager.getCurrentItem()).getTitle();
                            // A dataSource of 4 or 0 passes true to setBoboText; every other
                            // source passes false.
                            if ((activity.dataSource == 4) || (activity.dataSource == 0)) {
                                activity.setBoboText(name, true);
                            } else {
                                activity.setBoboText(name, false);
                            }
                        }
                    }
                } else {
                    activity.showToast(ShakingStringRes.s_picture_loading);
                }
            } else {
                activity.guideView2.endStepThree();
                activity.guideView2.endStepFour();
                // With step five pending, the step is ended and the flag is cleared. Message 265,
                // sent 200 ms later, sets stepFivePending and hintVisible again and redraws step
                // five in touchMode 1.
                if (activity.stepFivePending) {
                    activity.guideView2.endStepFive();
                    activity.stepFivePending = false;
                    activity.handler.sendEmptyMessageDelayed(265, 200L);
                } else {
                    activity.showGuide();
                }
                activity.showGuide(true);
                // Math.random() lies in [0,1), so after the cast x runs from 0 to screenWidth-1.
                // Example: 0.5 with a width of 1080 gives x = 540; y works the same way with
                // screenHeight.
                activity.surfaceView.startShake((int) (Math.random() * (double) activity.screenWidth), (int) (Math.random() * (double) activity.screenHeight), activity.fudu, activity.fuduPreview);
            }
        }
    }
