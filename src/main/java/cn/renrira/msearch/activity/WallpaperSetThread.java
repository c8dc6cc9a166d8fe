/*
 * Applies the handler's bitmap as the system wallpaper on its own thread, since
 * WallpaperManager.setBitmap blocks on I/O, then reports the outcome to the handler.
 */
package cn.renrira.msearch.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import cn.renrira.msearchpublic.util.Logger;

final class WallpaperSetThread extends Thread {
    final WallpaperSetHandler owner;

    WallpaperSetThread(WallpaperSetHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Catching Throwable sends any failure, OutOfMemoryError included, to message 1 with the
        // error as obj.
        try {
            WallpaperManager manager = WallpaperManager.getInstance(owner.activity);
            Bitmap bmp = owner.bitmap;
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Logger.logInfo("width=" + width + "height=" + height);
            manager.setBitmap(bmp);
            owner.sendEmptyMessage(0);
        } catch (Throwable e) {
            owner.sendMessage(owner.obtainMessage(1, e));
        }
    }
}
