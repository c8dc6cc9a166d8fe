/*
 * Coordinates setting one bitmap as the wallpaper. Message -1 starts a WallpaperSetThread that
 * uses this handler's bitmap. The thread reports back with message 0 on success, or message 1
 * carrying the Throwable on failure.
 */
package cn.renrira.msearch.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.appcard.SafeHandler;

/**
 * 设置壁纸handler
 */
final class WallpaperSetHandler extends SafeHandler {
    final WallpaperDetailsActivity activity;
    final Bitmap bitmap;

    WallpaperSetHandler(WallpaperDetailsActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void onMessage(Message msg) {
        switch (msg.what) {
            case -1:
                new WallpaperSetThread(this).start();
                break;
            case 0:
                // On success, the progress dialog is dismissed before the success toast appears.
                activity.dismissProgress();
                Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.wallpaper_details_setting_success), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // On failure, the activity receives the Throwable that the thread placed in
                // msg.obj.
                activity.onSetWallpaperComplete((Throwable) msg.obj);
                break;
            default:
                break;
        }

    }
}
