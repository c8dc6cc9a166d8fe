/*
 * Decides for each touch whether the view's own handling runs. While the activity's scroll view is
 * enabled, returning true consumes the event; otherwise the event passes on.
 */
package cn.renrira.msearch.activity;

import android.view.MotionEvent;
import android.view.View;

final class WallpaperTouchListener implements View.OnTouchListener {
    final WallpaperDetailsActivity activity;

    WallpaperTouchListener(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    // 滚动视图可用时消费触摸事件
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return activity.scrollView.isEnabled();
    }
}
