/*
 * Per-frame render callback that does work only while the home list is empty. It copies the
 * surface's fudu into two ratios, consumes a pending reset or may hide the hint, and then places
 * the bobo at a random screen point.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;
import android.widget.AbsListView;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;
import cn.renrira.mshaking.sdk.tools.ScreenMetrics;

final class ShakeListener implements RenderListener {
    final ShakingHomeActivity activity;

    ShakeListener(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrame() {

        if (activity.homeList.isEmpty()) {

            // Both overlapRatio and thresholdRatio receive the same fudu value on every frame.
            activity.overlapRatio = activity.thresholdRatio = activity.surfaceView.getFudu();

            // isInitialized is cleared here, so a scroll-top tap is handled once. isFlingPending
            // is not cleared, so it keeps taking this branch on every frame until something else
            // resets it.
            if (activity.isInitialized || activity.isFlingPending) {

                activity.isInitialized = false;
                activity.setScrolling(false);
                activity.cancelToast();

            } else if ((activity.surfaceView.hintView != null) && (activity.surfaceView.hintView.getVisibility() == View.VISIBLE)
                    && (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (activity.lifecycleState == 0)
                    && (activity.isSurfaceAttached) && (activity.isTouchIdle)) {
                activity.surfaceView.hintView.setVisibility(View.INVISIBLE);
            }

            // x falls in [0, short side) and y in [0, long side) because Math.random is below 1
            // and the cast truncates. For example, 0.5 with a 1080 short side gives x = 540.
            activity.surfaceView.setBoboPosition((int) (Math.random() * ScreenMetrics.getShortSide()),
                    (int) (Math.random() * ScreenMetrics.getLongSide()), activity.overlapRatio, activity.thresholdRatio);
        }
    }
}
