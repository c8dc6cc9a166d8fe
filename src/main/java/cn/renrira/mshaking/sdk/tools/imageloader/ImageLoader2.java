package cn.renrira.mshaking.sdk.tools.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows bitmaps in ImageViews, loading them with a BitmapWorkerTask through the shared ImageCache.
 * Subclasses say how one bitmap is made (decodeBitmap).
 */
public abstract class ImageLoader2 {

    /** Appended to keys when a task stores its bitmap, so a new index keeps new entries apart. */
    static int cacheKeyIndex = 0;

    final ImageCache cache;
    /** While true, tasks drop their results. */
    volatile boolean pauseWork = false;
    protected final Context context;
    private Bitmap loadingBitmap;

    protected ImageLoader2(Context context) {
        this.context = context.getApplicationContext();
        this.cache = ImageLoaderUtils.getInstance(this.context);
    }

    /** Makes the bitmap of data; runs on a background thread. */
    protected abstract Bitmap decodeBitmap(Object data);

    public void setLoadingImage(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

    public void setPauseWork(boolean pause) {
        pauseWork = pause;
    }

    /** Shows the bitmap of data in imageView: from the cache at once, else after a background load. */
    public void displayImage(Object data, ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        final Bitmap cached = cache == null ? null : cache.get(String.valueOf(data));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final BitmapWorkerTask running = getBitmapWorkerTask(imageView);
        if (running != null) {
            if (running.param != null && running.param.equals(data)) {
                return;
            }
            running.cancel(true);
        }
        final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
        imageView.setImageDrawable(new AsyncDrawable(context.getResources(), loadingBitmap, task));
        task.execute(data);
    }

    /** Shows a loaded bitmap. */
    static void displayBitmap(ImageLoader2 owner, ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** The task loading for imageView, if its drawable is still a loading placeholder. */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getTask();
            }
        }
        return null;
    }
}
