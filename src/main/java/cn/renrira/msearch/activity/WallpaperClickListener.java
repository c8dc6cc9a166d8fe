/*
 * Passes each click on the wallpaper details screen to the activity's onActivityBack; the clicked
 * view is ignored.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class WallpaperClickListener implements View.OnClickListener {
    final WallpaperDetailsActivity activity;

    WallpaperClickListener(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onActivityBack();
    }
}
