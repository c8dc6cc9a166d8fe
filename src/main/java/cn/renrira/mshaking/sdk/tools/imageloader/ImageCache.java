/*
 * Bitmaps are kept by key at two levels, an LruCache in memory and PNG files in a DiskLruCache,
 * and either level may be off. get looks in memory first, then on disk, and copies a disk hit into
 * memory so the next lookup is served from memory. put fills memory when the key is absent and
 * writes a PNG file when none exists for the key. The disk size limit is applied by DiskLruCache
 * when it is opened, in the constructor.
 */
package cn.renrira.mshaking.sdk.tools.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps by key in memory (an LRU bounded by memCacheSize bytes) and, when enabled, as PNG files
 * in the disk cache directory.
 */
public final class ImageCache {

    private LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;

    public ImageCache(Context context, ImageCacheParams params) {
        if (params.memoryCacheEnabled) {
            memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return ImageLoaderUtils.getBitmapSize(bitmap);
                }
            };
        }
        // With no directory, or when openCache returns null for a directory it cannot write,
        // diskCache stays null, and get and put then use memory only.
        if (params.diskCacheEnabled && params.diskCacheDir != null) {
            diskCache = DiskLruCache.openCache(context, new File(params.diskCacheDir), params.diskCacheSize);
        }
    }

    /** The bitmap of key from memory, else from disk; null when neither holds it. */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        if (memoryCache != null) {
            final Bitmap bitmap = memoryCache.get(key);
            // A recycled bitmap counts as a miss, so the lookup falls through to the disk file.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        // containsKey also sets the file's modified time to now, which keeps the file from being
        // deleted first when the cache is next trimmed.
        if (diskCache != null && diskCache.containsKey(key)) {
            final Bitmap bitmap = BitmapFactory.decodeFile(diskCache.createFilePath(key));
            if (bitmap != null && memoryCache != null) {
                memoryCache.put(key, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        // An existing memory entry is kept rather than replaced.
        if (memoryCache != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
        if (diskCache != null && !diskCache.containsKey(key)) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(diskCache.createFilePath(key));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write deletes the partial file, so containsKey does not report a broken
                // entry.
                new File(diskCache.createFilePath(key)).delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // the file is already written or removed
                    }
                }
            }
        }
    }

    /** Empties the memory level. */
    public void clearMemory() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }
}
