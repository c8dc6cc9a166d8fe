/*
 * Wraps a placeholder bitmap in a drawable that also keeps a weak link to the worker task loading
 * the real image, so the task tied to an ImageView can be found again.
 */
package cn.renrira.mshaking.sdk.tools.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * 自定义BitmapDrawable，保持对BitmapWorkerTask对象的弱引用，
 * 当回调onPostExecute时，能够得到指定的ImageView。
 */
final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> taskRef;

	/**
	 * 构造方法
	 */
	public AsyncDrawable(Resources res, Bitmap bitmap,
			BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		taskRef = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	/**
	 * 得到BitmapWorkerTask对象
	 */
	public final BitmapWorkerTask getTask() {
		// Returns null once the task has been garbage collected.
		return taskRef.get();
	}
}
