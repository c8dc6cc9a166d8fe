/*
 * Memory-only counterpart of BitmapCache for Volley's ImageLoader: an LRU map from URL to bitmap.
 * Entries are weighed in KB, and capacity is one eighth of the max heap in KB, so the least
 * recently used bitmaps are evicted once that is exceeded.
 */
package cn.renrira.msearch._public.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public final class MemoryBitmapCache extends LruCache<String , Bitmap> implements ImageCache
{
    @Override
    protected final int sizeOf(String key, Bitmap bitmap) 
    {
        int ret = bitmap.getRowBytes() * bitmap.getHeight();
        return ret / 1024;
    }

    public MemoryBitmapCache() 
    {
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }
    
    private MemoryBitmapCache(int maxSize) 
    {
        super(maxSize);
    }

    @Override
    public final Bitmap getBitmap(String url) 
    {
        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) 
    {
        put(url, bitmap);
    }
}
