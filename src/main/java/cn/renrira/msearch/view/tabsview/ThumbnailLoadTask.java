/*
 * Loads a thumbnail in the background: reads the bitmap for the first key from ImageCache off the
 * main thread, then sets it, or null, on the given image view.
 */
package cn.renrira.msearch.view.tabsview;

import android.graphics.Bitmap;

import cn.renrira.msearch.core.AsyncTaskBase;
import cn.renrira.msearch.core.view.image.RoundAngleImageView;
import cn.renrira.msearch.util.ImageCache;

final class ThumbnailLoadTask extends AsyncTaskBase {

	private RoundAngleImageView imageView;

	@Override
	protected Object doInBackground(Object... arg0) {

		// The cast holds because TabsAdapter passes a String array. An empty array yields null.
		String[] thumbnailKeys = (String[]) arg0;
		if (thumbnailKeys.length != 0) {
			return ImageCache.getInstance().get(thumbnailKeys[0]);
		}
		return null;

	}

	@Override
	protected void onPostExecute(Object result) {

		Bitmap bitmap = (Bitmap) result;
		if (bitmap == null) {
			imageView.setImageBitmap(null);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	ThumbnailLoadTask(RoundAngleImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected void onPreExecute() {
	}

}
