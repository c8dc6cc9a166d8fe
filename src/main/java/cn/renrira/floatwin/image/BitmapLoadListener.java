/*
 * Adapts Volley's ImageLoader callbacks to a BitmapCallback, reporting null on error.
 */
package cn.renrira.floatwin.image;

import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public final class BitmapLoadListener implements ImageLoader.ImageListener
 {
 	 private BitmapCallback callback;
	 
 	 public BitmapLoadListener(BitmapCallback callback)
	 {
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error)
	{
		callback.onBitmap(null);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response,boolean immediate)
	{
		if (response.getBitmap() != null) {
			Logger.logWithTag("dlmu","response.getBitmap() != null" +"  immediate="+immediate);
			callback.onBitmap(response.getBitmap());
		}else {
			Logger.logWithTag("dlmu","response.getBitmap() is null" +"  immediate="+immediate);
			// When the image is not cached, Volley first calls back with immediate true and a null
			// bitmap; that call is skipped so the callback waits for the real result.
			if(!immediate)
			callback.onBitmap(null);
		}
	}
}
