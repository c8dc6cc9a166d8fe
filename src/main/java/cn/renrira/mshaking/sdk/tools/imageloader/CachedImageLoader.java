package cn.renrira.mshaking.sdk.tools.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * What a BitmapWorkerTask loads for: the shared ImageCache, the pause flag and how one bitmap is
 * made (decodeBitmap, in subclasses).
 */
public abstract class CachedImageLoader {

    /** Appended to keys when a task stores its bitmap, so a new index keeps new entries apart. */
    static int cacheKeyIndex = 0;

    final ImageCache cache;
    /** While true, tasks drop their results. */
    volatile boolean pauseWork = false;
    protected final Context context;

    protected CachedImageLoader(Context context) {
        this.context = context.getApplicationContext();
        this.cache = ImageLoaderUtils.getInstance(this.context);
    }

    /** Makes the bitmap of data; runs on a background thread. */
    protected abstract Bitmap decodeBitmap(Object data);

    public void setPauseWork(boolean pause) {
        pauseWork = pause;
    }

    /** Shows a loaded bitmap. */
    static void displayBitmap(CachedImageLoader owner, ImageView imageView, Bitmap bitmap) {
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
