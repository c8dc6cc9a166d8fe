/*
 * Receives the clicked wallpaper's image from Volley and scales it to the window's visible height
 * while keeping its aspect ratio. It then shows the image in bigImageView and scrolls the preview
 * to three quarters of the screen width. A load error shows a failure toast. A null bitmap, which
 * Volley delivers first for an image not yet cached, or a missing image view ends the callback
 * without change.
 */
package cn.renrira.msearch.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class WallpaperPreviewImageListener implements ImageLoader.ImageListener {
    final WallpaperItemClickListener parent;

    WallpaperPreviewImageListener(WallpaperItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Logger.logDebug("volley error!!!:" + volleyError.getMessage());
        Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getText(R.string.wallpaper_detail_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean imediate) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap == null) {
            return;
        }
        //将大图按窗体高度等比缩放
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect frame = new Rect();
        if (parent.activity.bigImageView == null) {
            return;
        }
        parent.activity.bigImageView.getWindowVisibleDisplayFrame(frame);
        // The width is derived from the height to keep the ratio. For example, a 1920x1080 bitmap
        // in a 1200 px frame gives targetW = 1200*1920/1080 = 2133, and both scales come to about
        // 1.11.
        int targetW = frame.height() * bitmap.getWidth() / bitmap.getHeight();
        int targetH = frame.height();
        float scaleW = (float) targetW / width;
        float scaleH = (float) targetH / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        try {
            Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            int screenWidth = QihooApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            parent.activity.switchedView(true);
            parent.activity.bigImageView.setImageBitmap(target);
            // 自动滚动到屏宽的3/4处，视图尚未布局时延迟滚动
            if (parent.activity.bigImageView.getWidth() == 0 && parent.activity.bigImageView.getHeight() == 0) {
                Handler handle = new Handler(parent.activity.getMainLooper());
                // Posting on getMainLooper keeps the scroll on the UI thread; ScrollRunnable
                // applies the same 3/4 formula.
                handle.postDelayed(new ScrollRunnable(this, screenWidth), 50);
            } else {
                // For example, a 1080 px wide screen scrolls to x = 810.
                parent.activity.scrollView.scrollTo(screenWidth * 3 / 4, 0);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while scaling only logs and requests collection; since
            // createBitmap runs first, the preview is not switched.
            Logger.logDebug(e.toString());
            System.gc();
            System.runFinalization();
        }
    }
}
