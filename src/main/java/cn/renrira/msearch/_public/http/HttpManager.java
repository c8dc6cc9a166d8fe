/*
 * Lazy singleton. getInstance builds it with the application context, and the request queue and
 * each image loader are created on first request under the instance lock, with both loaders
 * sharing that one queue. Image loaders pass their network fetches to a subclass that builds
 * MSearchImageRequests and routes the results back by cache key.
 */
package cn.renrira.msearch._public.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView.ScaleType;

import cn.renrira.msearch._public.cache.BitmapCache;
import cn.renrira.msearch._public.cache.MemoryBitmapCache;
import cn.renrira.msearch._public.context.MSearchPublicContext;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.File;

/**
 * Holds the app's one Volley request queue and its two image loaders: one caching in memory and
 * on the SD card (in memory only while no SD card is mounted), one caching in memory only. Both
 * loaders fetch with MSearchImageRequest.
 */
public final class HttpManager {
    private static final String IMAGE_CACHE_DIR = "image_cache";
    private static HttpManager instance;

    private final Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader imageLoaderWithoutSd;

    private HttpManager(Context context) {
        this.context = context;
    }

    /**
     * The context is read only here, so a later setApplicationContext on MSearchPublicContext does
     * not reach an instance that already exists.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager(MSearchPublicContext.getApplicationContext());
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return getRequestQueue().add(request);
    }

    public void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * The SD check runs only on the first call. If the card is mounted afterwards, this loader
     * keeps its memory-only cache for the rest of the process.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            ImageLoader.ImageCache cache;
            File dir = getSdCacheDir();
            if (dir != null) {
                cache = new BitmapCache(dir);
            } else {
                cache = new MemoryBitmapCache();
            }
            imageLoader = new MSearchImageLoader(getRequestQueue(), cache);
        }
        return imageLoader;
    }

    public synchronized ImageLoader getImageLoaderWithoutSd() {
        if (imageLoaderWithoutSd == null) {
            imageLoaderWithoutSd = new MSearchImageLoader(getRequestQueue(), new MemoryBitmapCache());
        }
        return imageLoaderWithoutSd;
    }

    /**
     * Null when external storage is not mounted or the system gives no external cache dir;
     * otherwise a subdirectory of that dir, which is not created here.
     */
    private File getSdCacheDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            return null;
        }
        return new File(base, IMAGE_CACHE_DIR);
    }

    /**
     * Volley image loader whose network requests are MSearchImageRequests.
     */
    static final class MSearchImageLoader extends ImageLoader {

        MSearchImageLoader(RequestQueue queue, ImageCache cache) {
            super(queue, cache);
        }

        @Override
        protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                ScaleType scaleType, final String cacheKey) {
            // Success and error go back to the base loader's handlers under the same cache key,
            // which they use to store the bitmap and notify the requests waiting for it.
            return new MSearchImageRequest(requestUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    onGetImageSuccess(cacheKey, response);
                }
            }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onGetImageError(cacheKey, error);
                }
            });
        }
    }
}
