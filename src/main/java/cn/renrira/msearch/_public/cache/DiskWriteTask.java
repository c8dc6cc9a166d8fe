/*
 * Carries one URL key and bitmap from putBitmap to CacheHandler as a message payload.
 */
package cn.renrira.msearch._public.cache;

import android.graphics.Bitmap;

import java.io.Serializable;

final class DiskWriteTask implements Serializable
{
	public  String       key;
	public  Bitmap       bitmap;
	final BitmapCache owner;
	
	DiskWriteTask(BitmapCache o)
	{
		this.owner = o;
	}
}
