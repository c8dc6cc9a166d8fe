/*
 * A two-level bitmap cache keyed by string, with soft references in a map for memory and JPEG
 * files on disk named by the key's MD5. put writes the disk copy first, then replaces the memory
 * entry. get tries memory first; on a miss it decodes the disk file and caches it again. Cleared
 * soft references arrive on a ReferenceQueue, and cleanCache drops their map entries before each
 * disk load. The map itself serves as the lock for every access to it.
 */
package cn.renrira.msearch.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import cn.renrira.msearch.config.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Image memory cache
 * and
 * disk image cache 
 * 
 */
public final class ImageCache {

    /**
     * 缓存目录
     */
    public static final String imageDir = AppPreferences.storageRoot + "/image";

    /**
     * 缓存图片格式.
     */
    public static final CompressFormat imageFormat = CompressFormat.JPEG;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageCache instance;

    /**
     * Values are soft references so the garbage collector can reclaim bitmaps under memory
     * pressure. Emptied entries stay in the map until cleanCache removes them.
     */
    private Map<String, SoftReference<Bitmap>> cache;

    /**
     * Every SoftReference this class creates is registered with this queue, so cleared references
     * can be matched back to their keys.
     */
    private ReferenceQueue<Bitmap> referenceQueue;

    private ImageCache() {
        cache = new HashMap<String, SoftReference<Bitmap>>();
        referenceQueue = new ReferenceQueue<Bitmap>();
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    private void cleanCache() {
        synchronized (cache) {
            List<String> list = new ArrayList<String>();
            SoftReference<Bitmap> object = null;
            // For each reference polled, every key still mapped to that same reference object is
            // collected. Removal waits until after the loop so the map is not changed while its
            // keys are being iterated.
            while ((object = (SoftReference<Bitmap>) referenceQueue.poll()) != null) {
                for (String key : cache.keySet()) {
                    if (cache.get(key) == object) {
                        list.add(key);
                    }
                }
            }
            for (String key : list) {
                System.out.println("clean " + key);
                cache.remove(key);
            }
        }
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 upper-case hex characters.
     */
    private static String md5(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(string.getBytes());
        byte[] m = md5.digest();//加密
        String md5Str = new String();
        for (int i = 0, len = m.length; i < len; i++) {
            int value = m[i] & 0xFF; // 获取最低八位有效值
            // Single-digit values get a leading zero so each byte yields two characters: 0x0A
            // becomes "0a" rather than "a".
            if (value <= 0x0F) {
                md5Str += "0"; // 如果最低八位中的高四位为0， 则在前面补一个0
            }
            md5Str += Integer.toHexString(value); // 将整型十进制值转换为十六进制值，然后将这个十六进制值转换为字符串
        }
        return md5Str.toUpperCase(); // 英文字符改为大写字符
    }


    /**
     * Maps a key to imageDir/<MD5>.jpg and creates the directory when it is missing. Equal keys
     * always map to the same file.
     */
    private String getFilePath(String key) {
        String imageName = md5(key);
        File dir = new File(imageDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return imageDir + "/" + imageName + ".jpg";
    }


    /**
     * Compresses the bitmap into savePath and returns compress's result, or false when opening the
     * file throws. Errors from close are printed and don't change the result.
     */
    private static boolean saveBitmap(Bitmap b, CompressFormat format, int quality,
            String savePath) {
        FileOutputStream out = null;
        boolean result = true;
        try {
            File file = new File(savePath);
            out = new FileOutputStream(file);
            result = b.compress(format, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    //There is no need to return when close failed
                }
            }
        }
        return result;
    }

    /**
     * add bitmap cache and save bitmap to filesystem
     * @param key bitmap key (url)
     * @param bitmap to be cache
     * @return save filesystem result
     */
    public final boolean put(String key, Bitmap bitmap) {
        // The disk write happens before the memory update and regardless of it, and its result is
        // what put returns.
        boolean saveOK = saveBitmap(bitmap, imageFormat, 80, getFilePath(key));
        synchronized (cache) {
            if (cache.containsKey(key)) {
                SoftReference<Bitmap> softRf = cache.get(key);
                if (softRf != null && softRf.get() != null) {
                    // cleanCache matches references by identity, so once this replaced reference
                    // is polled it no longer matches the key, and the new entry survives.
                    softRf.enqueue(); // notify Queue to clear
                    softRf.clear(); // force clear
                }
            }
            SoftReference<Bitmap> bp = new SoftReference<Bitmap>(bitmap, referenceQueue);
            cache.put(key, bp);
        }
        return saveOK;
    }

    /**
     *  
     * @param key bitmap key (url)
     * @return cached bitmap, or null
     */
    public final Bitmap get(String key) {
        SoftReference<Bitmap> object;
        synchronized (cache) {
            object = cache.get(key);
        }
        // The reference is read outside the lock, and one cleared by the garbage collector yields
        // null here, which sends the lookup to disk.
        Bitmap bitmap = object != null ? object.get() : null;
        if (bitmap == null) {
            // read file from disk, put it into memory cache
            String filePath = getFilePath(key);
            if (filePath != null && new File(filePath).exists()) {
                // Stale entries are dropped only on this disk path, not on memory hits.
                cleanCache(); // 清理队列.
                // decodeFile returns null for a file it cannot decode, and that null is still
                // wrapped, stored and returned.
                bitmap = BitmapFactory.decodeFile(filePath);
                object = new SoftReference<Bitmap>(bitmap,
                    referenceQueue);
                synchronized (cache) {
                    cache.put(key, object);
                }
            }
        }
        return bitmap;
    }

    public final Bitmap getFromMemory(String key) {
        SoftReference<Bitmap> object;
        synchronized (cache) {
            object = cache.get(key);
        }
        // Returns null both for a missing key and for a cleared reference, and never reads from
        // disk.
        return object == null || object.get() == null ? null : object.get();
    }

    public final void remove(String key) {
        synchronized (cache) {
            SoftReference<Bitmap> softRef = cache.get(key);
            // The disk file is deleted only when the key also has a memory entry.
            if (softRef != null) {
                softRef.enqueue(); // notify Queue to clear
                softRef.clear(); // force clear
                cache.remove(key);
                File file = new File(getFilePath(key));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public final void clearDisk() {
        // listFiles is called only for its side effect: the filter deletes each entry it visits,
        // and the returned array is ignored.
        new File(imageDir).listFiles(new ImageCacheFileFilter(this));
    }

}
