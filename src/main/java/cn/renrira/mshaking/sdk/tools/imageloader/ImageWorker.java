package cn.renrira.mshaking.sdk.tools.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import cn.renrira.mshaking.sdk.async.BackgroundTask;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps off the UI thread into ImageViews, keeping them in a memory cache keyed by the
 * data string. Subclasses say how one bitmap is made (processBitmap).
 */
public abstract class ImageWorker {

    /** Told whether the bitmap of a url is ready for the renderer. */
    public interface RenderLoadBitmapNotify {
        void onSuccess(String url, Bitmap bitmap);

        void onFailed(String url);
    }

    private static final int FADE_IN_TIME = 200;
    /** A quarter of the heap, in kilobytes, for the memory cache. */
    private static final LruCache<String, Bitmap> sMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 4)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };

    protected Context mContext;
    protected Resources mResources;
    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = true;
    private RenderLoadBitmapNotify mRenderNotify;
    private ImageLoadListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected ImageWorker(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * Shows the bitmap of data in imageView: at once from the memory cache, otherwise the loading
     * image until a background load finishes.
     */
    public void loadImage(Object data, ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        final Bitmap bitmap = getCachedBitmap(String.valueOf(data));
        if (bitmap != null) {
            cancelPotentialWork(data, imageView);
            imageView.setImageBitmap(bitmap);
        } else if (cancelPotentialWork(data, imageView)) {
            final ViewLoadTask task = new ViewLoadTask(imageView, data);
            imageView.setImageDrawable(new LoadingDrawable(mResources, mLoadingBitmap, task));
            task.execute(data);
        }
    }

    /** Loads the bitmap of data with no view; the listener hears the start and the result. */
    public void loadImage(String data) {
        if (data == null) {
            return;
        }
        if (mListener != null) {
            mListener.onLoadStart();
        }
        final Bitmap cached = getCachedBitmap(data);
        if (cached != null) {
            if (mListener != null) {
                mListener.onLoadComplete(cached);
            }
            return;
        }
        final ImageLoadListener listener = mListener;
        new BackgroundTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                return loadAndCache(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (listener != null) {
                    listener.onLoadComplete(result);
                }
            }
        }.execute(data);
    }

    /**
     * Decodes url at width x height in the background and hands it to the surface view; the render
     * listener hears the result.
     */
    public void loadImageToRender(final String url, final ShakingSurfaceView surfaceView, final int width, final int height) {
        if (url == null) {
            return;
        }
        final RenderLoadBitmapNotify notify = mRenderNotify;
        new BackgroundTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                Bitmap bitmap = getCachedBitmap(url);
                if (bitmap == null) {
                    bitmap = processBitmap(url, width, height);
                    if (bitmap != null) {
                        addBitmapToCache(url, bitmap);
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    if (surfaceView != null) {
                        surfaceView.setBitmap(result);
                    }
                    if (notify != null) {
                        notify.onSuccess(url, result);
                    }
                } else if (notify != null) {
                    notify.onFailed(url);
                }
            }
        }.execute(url);
    }

    /**
     * The bitmap of url from the memory cache, or null. The render listener is told either way.
     */
    public Bitmap getBitmapFromMemCache(String url) {
        final Bitmap bitmap = url == null ? null : getCachedBitmap(url);
        if (mRenderNotify != null) {
            if (bitmap != null) {
                mRenderNotify.onSuccess(url, bitmap);
            } else {
                mRenderNotify.onFailed(url);
            }
        }
        return bitmap;
    }

    /** Whether the bitmap of url is in the memory cache. */
    public boolean isBitmapLoaded(String url) {
        return url != null && getCachedBitmap(url) != null;
    }

    public void setRenderLoadInterface(RenderLoadBitmapNotify renderInterface) {
        mRenderNotify = renderInterface;
    }

    public void setListener(ImageLoadListener listener) {
        mListener = listener;
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    /** Whether a loaded bitmap fades in over the loading image. */
    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    /** Drops every bitmap from the memory cache. */
    public void clearCache() {
        sMemoryCache.evictAll();
    }

    /** Makes the bitmap of data; runs on a background thread. */
    protected abstract Bitmap processBitmap(Object data);

    /** Makes the bitmap of data at about width x height; by default the worker's own size. */
    protected Bitmap processBitmap(Object data, int width, int height) {
        return processBitmap(data);
    }

    protected Bitmap getCachedBitmap(String key) {
        final Bitmap bitmap = sMemoryCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            sMemoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    protected void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && sMemoryCache.get(key) == null) {
            sMemoryCache.put(key, bitmap);
        }
    }

    private Bitmap loadAndCache(Object data) {
        final String key = String.valueOf(data);
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            bitmap = processBitmap(data);
            if (bitmap != null) {
                addBitmapToCache(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Cancels the load running for imageView unless it loads the same data. Returns false when
     * that same load is already running.
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final ViewLoadTask task = getTask(imageView);
        if (task != null) {
            if (task.data == null || !task.data.equals(data)) {
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    private static ViewLoadTask getTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadingDrawable) {
                return ((LoadingDrawable) drawable).getTask();
            }
        }
        return null;
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (mFadeInBitmap) {
            final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(mResources, bitmap)});
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Loads one bitmap for one view; the result is shown only if the view still waits for it. */
    private final class ViewLoadTask extends BackgroundTask<Object, Object, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        private final Object data;

        ViewLoadTask(ImageView imageView, Object data) {
            imageViewRef = new WeakReference<ImageView>(imageView);
            this.data = data;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            if (isCancelled() || getAttachedImageView() == null) {
                return null;
            }
            return loadAndCache(data);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                return;
            }
            final ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                setImageBitmap(imageView, bitmap);
            }
        }

        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewRef.get();
            return getTask(imageView) == this ? imageView : null;
        }
    }

    /** The loading image, holding the task that loads the view's real bitmap. */
    private static final class LoadingDrawable extends BitmapDrawable {
        private final WeakReference<ViewLoadTask> taskRef;

        LoadingDrawable(Resources res, Bitmap bitmap, ViewLoadTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<ViewLoadTask>(task);
        }

        ViewLoadTask getTask() {
            return taskRef.get();
        }
    }
}
