/*
 * Handles the shake or play control. In touchMode 1, once the page is ready, it switches to touch
 * mode 0 and then sends message 259 to apply the mode and reload. In other modes it adds a shaking
 * point and recolors the play or download button from the result.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ShakeClickListener implements View.OnClickListener {
        final ShakingPreviewActivity activity;

        ShakeClickListener(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onClick(View view) {
            if (activity.touchMode == 1) {
                if (activity.viewPager != null && activity.getWhetherOverParam(activity.viewPager.getCurrentItem())) {
                    if (activity.hintVisible) {
                        activity.hintVisible = false;
                        activity.guideView2.hideHint();
                    }
                    // The cover is shown and render mode 0 is set before setTouchMode moves from
                    // the current touchMode to 0. Message 259 then applies that mode to the
                    // surface.
                    activity.setFlag(0);
                    if (activity.surfaceView.coverView != null)
                        activity.surfaceView.coverView.setVisibility(View.VISIBLE);
                    activity.movingState.setRenderMode(0);
                    activity.setTouchMode(activity.touchMode, 0);
                    // If the guide chain has started, steps two and one end, one shaking point is
                    // added, and message 262 shows guide step three after 300 ms.
                    if (activity.guideDismissed) {
                        activity.guideView2.endStepTwo();
                        activity.guideView2.endStepOne();
                        activity.guideDismissed = false;
                        activity.surfaceView.addShakingPoint();
                        activity.handler.sendEmptyMessageDelayed(262, 300L);
                    }
                    activity.handler.sendEmptyMessage(259);
                } else {
                    activity.showToast(ShakingStringRes.s_picture_loading);
                }
            } else if (activity.surfaceView.addShakingPoint() != 0) {
                activity.playButton.setTextColor(activity.colorDisabled);
                activity.showToast(ShakingStringRes.s_shaking_points_limit, 0);
            } else {
                activity.downloadButton.setTextColor(activity.colorEnabled);
            }
        }
    }
