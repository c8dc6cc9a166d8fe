/*
 * Static helpers for the image loader: a lazily created shared cache, a keep-alive switch for old
 * platforms, a bitmap byte count and an external storage directory path.
 */
package cn.renrira.mshaking.sdk.tools.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class ImageLoaderUtils {

	public static ImageCache instance = null;

	/**
	 * Synchronized so that only one cache is built; later calls return the same instance and
	 * ignore the context they pass.
	 */
	public synchronized static ImageCache getInstance(Context context) {
        if (instance == null) {
            ImageCacheParams param = new ImageCacheParams(FileUtil.cacheDir);
            // 1. 设置是否启动内存cache
            param.memoryCacheEnabled = true;
            // 2. 设置是否启动SD卡cache
            param.diskCacheEnabled = false;
            // 3. 设置内存缓存区域大约空间(单位B)
            param.memCacheSize = 6 * 1024 * 1024;
            // 4. 设置SD卡缓存区域的大小(单位B)
            param.diskCacheSize = 20 * 1024 * 1024;
            // The application context is passed to the cache rather than the caller's context.
            instance = new ImageCache(context.getApplicationContext(), param);
        }
		return instance;
	}
	/**
	 * 在2.2之前的版本，关闭http的keep alive
	 */
	public static void configureHttpKeepAlive() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * 统计当前bitmap所占的内存大小
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		// Older platforms lack getByteCount, so the size is row bytes times height; for example,
		// 400 bytes per row by 100 rows is 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}

		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 返回外部存储上的 /Android/data/"+context.getPackageName()+"/files/ 目录
	 */
	@SuppressLint("NewApi")
	public static File getExternalCacheDir(Context context) {
		final String cacheDir = "/Android/data/" + context.getPackageName() + "/files/";
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}
}
