package cn.renrira.mshaking.sdk.tools.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A directory of cached files, one per key, named from the key. When the files pass the size
 * limit, the least recently used ones are deleted.
 */
public class DiskLruCache {

    private static final String CACHE_FILENAME_PREFIX = "cache_";

    private static final FilenameFilter CACHE_FILE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };

    private final File mCacheDir;
    private final long maxCacheByteSize;

    private DiskLruCache(File cacheDir, long maxByteSize) {
        mCacheDir = cacheDir;
        maxCacheByteSize = maxByteSize;
    }

    /**
     * Opens the cache in cacheDir, creating the directory if needed. Returns null when the
     * directory cannot be written.
     */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            DiskLruCache cache = new DiskLruCache(cacheDir, maxByteSize);
            cache.trimToSize();
            return cache;
        }
        return null;
    }

    /**
     * The cache directory named uniqueName: on external storage when it is mounted, otherwise in
     * the app's internal cache.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    /**
     * Path of the file that holds url in the cache named cacheName; the file exists only once url
     * has been cached. Null for a null url.
     */
    public static String getLocalPath(Context context, String cacheName, String url) {
        if (url == null) {
            return null;
        }
        return createFilePath(getDiskCacheDir(context, cacheName), url);
    }

    /** Path of the file that holds key in this cache. */
    public String createFilePath(String key) {
        return createFilePath(mCacheDir, key);
    }

    public boolean containsKey(String key) {
        File file = new File(createFilePath(key));
        if (file.exists()) {
            // Marks the file as recently used.
            file.setLastModified(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /** Deletes every cached file of this cache. */
    public void clearCache() {
        final File[] files = mCacheDir.listFiles(CACHE_FILE_FILTER);
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trimToSize() {
        final File[] files = mCacheDir.listFiles(CACHE_FILE_FILTER);
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxCacheByteSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxCacheByteSize) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    private static String createFilePath(File cacheDir, String key) {
        try {
            return cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
                    + URLEncoder.encode(key.replace("*", ""), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }
}
