/*
 * Loads one bitmap off the main thread for an ImageView. It checks the owner's cache first, using
 * the parameter plus the shared key index as the key, then has the owner decode the bitmap and
 * puts any result into the cache. When the task finishes, the bitmap is shown only if this task is
 * still the one tied to the view and work is not paused.
 */
package cn.renrira.mshaking.sdk.tools.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.renrira.mshaking.sdk.async.BackgroundTask;

import java.lang.ref.WeakReference;

/**
 * 异步获取指定URL的bitmap，并联系ImageView显示出来。 当此task还有效即task还是与指定的ImageView关联上，
 * 获取的bitmap就显示出来，否则就丢弃。
 */
final class BitmapWorkerTask extends BackgroundTask {

	/*
	 * 持有所属对象的引用
	 */
	final CachedImageLoader owner;
	private final WeakReference<ImageView> imageViewRef;
	Object param;

	/**
	 * 构造方法，保持ImageView的弱引用
	 */
	public BitmapWorkerTask(CachedImageLoader loader, ImageView imageView) {
		owner = loader;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.param = params[0];
		Bitmap bitmap = null;
		final String key = String.valueOf(param);

		if (owner.cache != null && !isCancelled()
				&& getImageView() != null && !owner.pauseWork) {
			// Key example: the parameter "a.png" with index 2 gives the key "a.png_2".
			bitmap = owner.cache.get(key + "_"
					+ Integer.toString(CachedImageLoader.cacheKeyIndex));
		}

		// 如果缓存没有该key对应的bitmap，则重新去下载
		if (bitmap == null && !isCancelled() && getImageView() != null
				&& !owner.pauseWork) {
			bitmap = owner.decodeBitmap(params[0]);
		}

		// 如果bitmap不是空的，就添加到缓存
		if (bitmap != null && owner.cache != null) {
			owner.cache.put(key + "_"
					+ Integer.toString(CachedImageLoader.cacheKeyIndex), bitmap);
		}

		return bitmap;
	}

	/**
	 * onPostExecute
	 */
	@Override
	protected final void onPostExecute(Object bitmap) {

		/*
		 * 如果此task已经cancel或者是停止下载，那么丢弃此次bitmap
		 */
		if (isCancelled() || owner.pauseWork) {
			bitmap = null;
		}

		final ImageView imageView = getImageView();

		if (bitmap != null && imageView != null) {
			CachedImageLoader.displayBitmap(owner, imageView, (Bitmap) bitmap);
		}
	}

	/**
	 * 获取关联的ImageView
	 */
	private ImageView getImageView() {
		ImageView imageView = imageViewRef.get();
		BitmapWorkerTask bitmapWorkerTask = CachedImageLoader
				.getBitmapWorkerTask(imageView);
		// Another task may have replaced this one on the view, so null is returned and the loaded
		// result is dropped.
		if (this == bitmapWorkerTask) {
			return imageView;
		}
		return null;
	}

}
