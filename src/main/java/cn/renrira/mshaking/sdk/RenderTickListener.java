/*
 * Called back on each onDrawFrame from the sprite renderer. It reloads the current page under some
 * conditions and starts the timed guide chain once after message 260 on a first run. It then calls
 * markGuideShown and restarts the shake at a random screen point with the current fudu values.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;

final class RenderTickListener implements RenderListener {
        final ShakingPreviewActivity activity;

        RenderTickListener(ShakingPreviewActivity c) {
            activity = c;
        }

        @Override
        public final void onDrawFrame() {
            // editMode 0 always reloads with tag false. Any other editMode reloads only when the
            // cover is visible, touchMode is 1 and touchReleased is set.
            if (activity.editMode == 0)
                activity.loadPageWithTag(activity.initialPosition, false);
            else if (activity.surfaceView.coverView != null && activity.surfaceView.coverView.getVisibility() == View.VISIBLE && activity.touchMode == 1 && activity.touchReleased)
                activity.loadPageWithTag(activity.initialPosition, false);
            if (activity.guideShowing) {
                // Clearing guideShowing here means the step-one runnable is posted at most once
                // per message 260.
                activity.guideShowing = false;
                if (activity.firstRun) {
                    // guideDismissed marks the chain as started; ShakeClickListener later uses it
                    // to end steps one and two and to move to step three.
                    activity.guideDismissed = true;
                    activity.showControls(false);
                    activity.handler.postDelayed(new AnimationStepOneRunnable(this), 1300L);
                }
            }
            activity.markGuideShown();
            activity.surfaceView.startShake((int) (Math.random() * (double) activity.screenWidth), (int) (Math.random() * (double) activity.screenHeight), activity.fudu, activity.fuduPreview);
        }
    }
