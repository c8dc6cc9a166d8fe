/*
 * Reports a failure to set the wallpaper, but only while the progress dialog is still showing; if
 * a success has already dismissed it, running this does nothing.
 */
package cn.renrira.msearch.activity;

import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

final class WallpaperFailRunnable implements Runnable {
    final WallpaperDetailsActivity activity;

    WallpaperFailRunnable(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any exception thrown while checking or dismissing the dialog or showing the toast is
        // logged and does not escape the runnable.
        try {
            if (activity.mProgress != null && activity.mProgress.isShowing()) {
                activity.dismissProgress();
                Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.logDebug("error!:" + e);
        }
    }
}
