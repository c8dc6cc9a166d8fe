/*
 * Listens to the guide image load that ImageLoadRunnable starts. When loading starts, it posts the
 * activity's guideDelayedRunnable after 500 ms. When a non-null bitmap arrives, it shows
 * guideView2 and sends message 260 after 200 ms.
 */
package cn.renrira.mshaking.sdk;

import android.graphics.Bitmap;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener;

final class GuideImageLoadListener implements ImageLoadListener {
        final ImageLoadRunnable loader;

        GuideImageLoadListener(ImageLoadRunnable runnable) {
            loader = runnable;
        }

        @Override
        public final void onLoadComplete(Bitmap bitmap) {
            // A null bitmap leaves the guide view as it was and sends no message.
            if (bitmap != null) {
                loader.activity.guideView2.setVisibility(View.VISIBLE);
                loader.activity.handler.sendEmptyMessageDelayed(260, 200L);
            }
        }

        @Override
        public final void onLoadStart() {
            loader.activity.handler.postDelayed(loader.activity.guideDelayedRunnable, 500L);
        }
    }
