/*
 * Empty image callback for createView's synchronous cache lookup, which reads the bitmap straight
 * from the returned container instead.
 */
package cn.renrira.mshaking.sdk.card;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class NoopImageListener implements ImageLoader.ImageListener {
	final WantuCardProvider provider;
	
	NoopImageListener(WantuCardProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
	}
}
