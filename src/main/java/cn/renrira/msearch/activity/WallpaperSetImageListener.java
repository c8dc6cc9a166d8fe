/*
 * Receives the downloaded wallpaper image from Volley and starts setting it through
 * startSetWallpaper, with an empty string as the first argument. A load error shows the
 * setting-failed toast.
 */
package cn.renrira.msearch.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class WallpaperSetImageListener implements ImageLoader.ImageListener {
    final WallpaperDetailsActivity activity;

    WallpaperSetImageListener(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Logger.logDebug("volley error!!!:" + volleyError.getMessage());
        Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    /**
     * 壁纸下载完成后设置壁纸
     */
    public final void onResponse(final ImageLoader.ImageContainer response, boolean imediate) {
        Bitmap bitmap = response.getBitmap();
        // A null bitmap, as in Volley's first pending callback, or a missing scroll view or
        // adapter, ends the callback without starting anything or showing a message.
        if (bitmap == null || activity.scrollView == null || activity.mAdapter == null) {
            return;
        }
        activity.startSetWallpaper("", bitmap);
    }
}
