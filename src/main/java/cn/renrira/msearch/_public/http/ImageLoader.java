package cn.renrira.msearch._public.http;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Volley's image loader with the two forms the app's lists call: get with the request class it
 * loads through (the app's loaders always fetch with MSearchImageRequest), and getFromCache, which
 * answers at once from the cache only and leaves the network alone (used while a list flings).
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        super(queue, cache);
        this.cache = cache;
    }

    public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight,
            Class<? extends Request<Bitmap>> requestClass) {
        return get(url, listener, maxWidth, maxHeight);
    }

    public ImageContainer getFromCache(String url, ImageListener listener, int maxWidth, int maxHeight,
            Class<? extends Request<Bitmap>> requestClass) {
        Bitmap cached = cache.getBitmap("#W" + maxWidth + "#H" + maxHeight + "#S"
                + ScaleType.CENTER_INSIDE.ordinal() + url);
        ImageContainer container = new ImageContainer(cached, url, null, null);
        listener.onResponse(container, true);
        return container;
    }

    public ImageContainer getFromCache(String url, ImageListener listener) {
        return getFromCache(url, listener, 0, 0, null);
    }
}
