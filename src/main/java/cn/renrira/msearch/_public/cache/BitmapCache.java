/*
 * Two-level image cache for Volley's ImageLoader. Bitmaps are kept in an in-memory LRU map sized
 * in kilobytes. When the cache is built with a directory, they are also written as PNG bytes to a
 * Volley DiskBasedCache. Lookups try memory first, then decode from disk on the calling thread.
 * Disk initialization and writes run on one background HandlerThread through CacheHandler, which
 * handles messages in order, so the startup initialize runs before any queued write.
 */
package cn.renrira.msearch._public.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.android.volley.Cache.Entry;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class BitmapCache extends LruCache<String , Bitmap> implements ImageCache
{
	DiskBasedCache	diskCache = null;
	HandlerThread		ioThread = null;
	Handler				ioHandler = null;
	
    @Override
    protected final int sizeOf(String key, Bitmap bitmap) 
    {
        // Size is in KB so it matches the capacity; e.g. 400 row bytes by 100 rows is 40000 bytes,
        // counted as 39.
        int ret = bitmap.getRowBytes() * bitmap.getHeight();
        return ret / 1024;
    }
    
    private BitmapCache(int maxSize) 
    {
        super(maxSize);
    }

    private static int defaultCacheSize() 
    {
        // One eighth of the max heap in KB, e.g. a 64 MB heap gives 8192.
        return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    public BitmapCache() 
    {
        this(defaultCacheSize());
    }
    
    public static long getAvailableStorageMb()
    {
    	StatFs fsInfo = new StatFs(Environment.getExternalStorageDirectory().getPath());
    	long blockSize = fsInfo.getBlockSize();
    	long availCount = fsInfo.getAvailableBlocks();
    	// Free external storage in MB; e.g. 262144 free blocks of 4096 bytes give 1024.
    	return (availCount * blockSize / 1024 / 1024);
}
    
    public BitmapCache(File rootDir)
    {
    	this(defaultCacheSize());
    	if (!rootDir.exists())
    	{
    		rootDir.mkdirs();
    	}
    	
    	diskCache = new DiskBasedCache(rootDir);
    	ioThread = new HandlerThread("disk_cache_thread");
    	ioThread.setPriority(Thread.MAX_PRIORITY);
    	ioThread.start();
    	ioHandler = new CacheHandler(this, ioThread.getLooper());
    	// Message 1 runs diskCache.initialize on the I/O thread rather than the constructing one.
    	ioHandler.sendEmptyMessage(1);
    }

    @Override
    public final Bitmap getBitmap(String url) 
    {
        Bitmap bitmap = get(url);
        if (bitmap != null)
        {
        	return bitmap;
        }
        
        if (diskCache != null)
        {
        	 Entry entry = diskCache.get(url);
        	 if (entry != null && entry.data != null)
        	 {
        		return BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
        	 }
        } 
        
        return null;
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) 
    {
        put(url, bitmap);
        // The memory put always happens; the disk write is skipped for memory-only instances or
        // when a file for this URL already exists.
        if (ioHandler == null || diskCache == null || bitmap == null 
        		|| diskCache.getFileForKey(url).exists())
        {
        	return;
        }
         
        DiskWriteTask task = new DiskWriteTask(this);
        task.key = url;
        task.bitmap = bitmap;
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = task;
        ioHandler.sendMessage(msg);
    }
    
    public static byte[] toPngBytes(Bitmap bmp)
    {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	return baos.toByteArray();
    }
}
