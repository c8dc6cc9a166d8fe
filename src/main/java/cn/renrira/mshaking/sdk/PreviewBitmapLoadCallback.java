/*
 * Image-load listener tied to one url. It shows the surface view's cover while the bitmap loads.
 * On completion it passes the url to setParam and then the bitmap to setBitmap.
 */
package cn.renrira.mshaking.sdk;

import android.graphics.Bitmap;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener;

final class PreviewBitmapLoadCallback implements ImageLoadListener {
        final ShakingPreviewActivity activity;
        final String url;

        PreviewBitmapLoadCallback(ShakingPreviewActivity context, String param) {
            activity = context;
            url = param;
        }

        @Override
        public final void onLoadComplete(Bitmap bmp) {
            // The cover is made visible on completion too, so it stays up until PreviewHandler's
            // message 258 path hides it.
            if (activity.surfaceView.coverView != null) {
                activity.surfaceView.coverView.setVisibility(View.VISIBLE);
            }
            activity.surfaceView.setParam(url);
            activity.surfaceView.setBitmap(bmp);
        }

        @Override
        public final void onLoadStart() {
            // Both callbacks check coverView for null, because the surface view may have no cover.
            if (activity.surfaceView.coverView != null) {
                activity.surfaceView.coverView.setVisibility(View.VISIBLE);
            }
        }
    }
