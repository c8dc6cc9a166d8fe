/*
 * Image-load callback for the home surface view. It shows the hint view when loading starts and
 * again when loading completes, then passes the stored param and the loaded bitmap to the surface.
 */
package cn.renrira.mshaking.sdk;

import android.graphics.Bitmap;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener;

final class HomeImageLoadListener implements ImageLoadListener {
    final ShakingHomeActivity activity;
    /**
     * Fixed when the listener is created, so each load delivers the param it was started with,
     * even if a later load has begun.
     */
    final String param;

    HomeImageLoadListener(final ShakingHomeActivity activity, final String param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onLoadStart() {
        if (activity.surfaceView.hintView != null) {
            activity.surfaceView.hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete(final Bitmap bm) {
        // The hint is made visible again on completion because other code, such as HomeHandler,
        // may have hidden it while the image was loading.
        if (activity.surfaceView.hintView != null) {
            activity.surfaceView.hintView.setVisibility(View.VISIBLE);
        }
        // The param is set before the bitmap.
        activity.surfaceView.setParam(param);
        activity.surfaceView.setBitmap(bm);
    }
}
