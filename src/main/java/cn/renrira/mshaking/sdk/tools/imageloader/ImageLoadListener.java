package cn.renrira.mshaking.sdk.tools.imageloader;

import android.graphics.Bitmap;

/**
 * 获取bitmap结果的回调
 */
public interface ImageLoadListener {
	/**
	 * 获取图片开始
	 */
	void onLoadStart();

	/**
	 * 获取完毕
	 */
	void onLoadComplete(Bitmap data);
}
