/*
 * Runs on the disk cache thread and dispatches BitmapCache's messages: what 1 initializes the disk
 * cache, and what 2 encodes a DiskWriteTask's bitmap to PNG and stores it under its key. Other
 * codes, and any message when there is no disk cache, are ignored.
 */
package cn.renrira.msearch._public.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Cache.Entry;

final class CacheHandler extends Handler
{
    final BitmapCache cache;
    
	CacheHandler(BitmapCache c, Looper looper)
	{
		super(looper);
		cache = c;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 1:
			if (( cache.diskCache != null))
			{
				cache.diskCache.initialize();
			}
			break;
		case 2:
			if (cache.diskCache != null && msg.obj != null)
			{
				if (msg.obj instanceof DiskWriteTask)
				{
					DiskWriteTask task = (DiskWriteTask) msg.obj;
					// Recycled bitmaps cannot be compressed, so they are skipped.
					if (task.key != null && task.bitmap != null && !task.bitmap.isRecycled())
					{
						Entry entry = new Entry();
						entry.data = BitmapCache.toPngBytes(task.bitmap);
						cache.diskCache.put(task.key, entry);
					}
				}
			}
			
			break;
		default:
			break;
		}
	}
}
