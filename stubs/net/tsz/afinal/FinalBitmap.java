// Stand-in for afinal's FinalBitmap (image loading): display fetches an image URL on a background
// thread with HttpURLConnection, decodes it with BitmapFactory and sets it on the ImageView (or as
// the background of another view) on the main thread; a loaded image is kept in a small memory
// cache. setIsShowNetPic(false) stops network images from being fetched (cached ones still show).
package net.tsz.afinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final int CACHE_BYTES = 4 * 1024 * 1024;
    private static FinalBitmap sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(CACHE_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The URL each view was last given, so a late image does not replace a newer one. */
    private final Map<View, String> mLatestUri = new WeakHashMap<View, String>();
    private volatile boolean mShowNetPic = true;

    public static synchronized FinalBitmap getInstance() {
        if (sInstance == null) {
            sInstance = new FinalBitmap();
        }
        return sInstance;
    }

    public void setIsShowNetPic(boolean isShow) {
        mShowNetPic = isShow;
    }

    public void display(final View imageView, final String uri) {
        if (imageView == null || TextUtils.isEmpty(uri)) {
            return;
        }
        mLatestUri.put(imageView, uri);
        Bitmap cached = mCache.get(uri);
        if (cached != null) {
            show(imageView, cached);
            return;
        }
        if (!mShowNetPic) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(uri);
                if (bitmap == null) {
                    return;
                }
                mCache.put(uri, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another URL meanwhile (a recycled row).
                        if (uri.equals(mLatestUri.get(imageView))) {
                            show(imageView, bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
