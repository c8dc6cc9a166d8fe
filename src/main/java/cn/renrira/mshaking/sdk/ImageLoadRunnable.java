/*
 * When firstPlay is set, this installs a GuideImageLoadListener on the activity's imageLoader and
 * loads the image of the bobo at initialPosition.
 */
package cn.renrira.mshaking.sdk;

final class ImageLoadRunnable implements Runnable {
        final ShakingPreviewActivity activity;

        ImageLoadRunnable(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void run() {
            if (activity.firstPlay) {
                GuideImageLoadListener listener = new GuideImageLoadListener(this);
                activity.imageLoader.setLoadListener(listener);
                // Bounds check: a null or empty list, or an initialPosition past its end, skips
                // the load, while the listener stays installed.
                if (activity.boboList != null && activity.boboList.size() > 0 && activity.initialPosition < activity.boboList.size()) {
                    activity.imageLoader.loadImage(activity.boboList.get(activity.initialPosition).getImgurl());
                }
            }
        }
    }
