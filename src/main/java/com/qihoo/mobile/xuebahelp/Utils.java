/*
 * Static helpers with no shared state: labelled device, network and display strings, JPEG saving,
 * bitmap rotation, camera size choice, MD5 hex, zip extraction and recursive delete. The file
 * helpers log failures and report them as -1 instead of throwing. Both size pickers use
 * ASPECT_TOLERANCE, and the picture picker falls back to the preview picker.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera.Size;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.renrira.msearchpublic.util.DeviceInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 学霸助手的工具方法：设备信息、图片保存与旋转、相机尺寸选择、MD5、解压和删除目录
 */
public class Utils {
	private static final String TAG = "Utils";

	/** 相机尺寸比例允许的误差 */
	private static final double ASPECT_TOLERANCE = 0.1;

	public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			Log.e(TAG, "getAppVersion: " + e);
		}
		// On any failure the version stays empty, so the result is just the label "AppVersion: "
		// with nothing after it.
		return "AppVersion: " + version;
	}

	public static String getPhoneInfo() {
		return "Model: " + Build.MANUFACTURER + " " + Build.MODEL + ", OS: " + Build.VERSION.RELEASE;
	}

	public static String getNetworkInfo(Context context) {
		String type = "none";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give "Network: none".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null) {
			type = info.getTypeName();
			if (info.getSubtypeName() != null && info.getSubtypeName().length() > 0) {
				// The subtype is added only when it is non-empty, for example "MOBILE-LTE"; a type
				// without a subtype stays bare, such as "WIFI".
				type = type + "-" + info.getSubtypeName();
			}
		}
		return "Network: " + type;
	}

	public static String getDisplayInfo(Display display) {
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return "Display: " + dm.widthPixels + "x" + dm.heightPixels + ", Density: " + dm.densityDpi;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 机器码，与主程序使用同一个设备标识
	 */
	public static String getMid(Context context) {
		return DeviceInfo.getDeviceId(context);
	}

	/**
	 * 以JPEG保存图片
	 *
	 * @return 0 成功，-1 失败
	 */
	public static int saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null || path.length() == 0) {
			return -1;
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(path));
			// Quality is fixed at 90, and a false return from compress is mapped to -1 just like
			// an I/O error.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
		} catch (IOException e) {
			Log.e(TAG, "saveBitmap: " + e);
			return -1;
		} finally {
			// Closing in finally flushes the buffered stream even after the return in the try
			// block, so on success the file is complete.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "saveBitmap close: " + e);
				}
			}
		}
	}

	/**
	 * 按角度顺时针旋转图片，旋转成功时回收原图
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// Any multiple of 360, negative ones included, returns the same bitmap untouched, and
		// nothing is recycled.
		if (bm == null || degree % 360 == 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		// createBitmap can return the source itself, so only a distinct result lets the original
		// be recycled while the returned bitmap stays usable.
		if (rotated != bm) {
			bm.recycle();
		}
		return rotated;
	}

	/**
	 * 比例与 w:h 最接近、高度与 h 最接近的预览尺寸
	 */
	public static Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		// Long side over short side makes the target independent of orientation. w=720, h=1280 and
		// w=1280, h=720 both give a ratio of about 1.78 and a target height of 720.
		double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
		int targetHeight = Math.min(w, h);
		Size optimal = null;
		double minDiff = Double.MAX_VALUE;
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			// A size passes only if its ratio is within 0.1 of the target. On equal height
			// distance the earlier size wins, because the test is strict.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimal = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		// When no size has a close ratio, the height search is repeated over all sizes, ignoring
		// ratio.
		if (optimal == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimal = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimal;
	}

	/**
	 * 比例与 w:h 接近的拍照尺寸中，不小于屏幕的最小一个；没有时取其中最大的一个
	 */
	public static Size getOptimalPictureSize(List<Size> sizes, int w, int h) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		// Example for a 1280x720 screen with sizes 1920x1080, 2560x1440 and 1600x1200: 1600x1200
		// is dropped for its 1.33 ratio, and 1920x1080 wins as the narrowest width of at least
		// 1280.
		double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
		int targetWidth = Math.max(w, h);
		Size smallestAbove = null;
		Size largest = null;
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			if (largest == null || size.width > largest.width) {
				largest = size;
			}
			if (size.width >= targetWidth && (smallestAbove == null || size.width < smallestAbove.width)) {
				smallestAbove = size;
			}
		}
		if (smallestAbove != null) {
			return smallestAbove;
		}
		if (largest != null) {
			return largest;
		}
		// Reached only when no size has a close ratio; the preview rule then picks by height
		// alone.
		return getOptimalPreviewSize(sizes, w, h);
	}

	/**
	 * 小写十六进制的MD5
	 */
	public static String getMD5(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md5 = digest.digest(data);
			StringBuilder sb = new StringBuilder(md5.length * 2);
			for (byte b : md5) {
				// The high nibble is written first, and the mask undoes sign extension, so byte
				// 0xA5 becomes "a5" and every digest gives 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "getMD5: " + e);
			// An empty string signals that MD5 is unavailable.
			return "";
		}
	}

	/**
	 * 把zip文件解压到目录
	 *
	 * @return 0 成功，-1 失败
	 */
	public static int unZip(String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			File dest = new File(destDir);
			if (!dest.exists() && !dest.mkdirs()) {
				return -1;
			}
			// The trailing separator stops a sibling such as "/data/outer" from passing a prefix
			// test against "/data/out".
			String destCanonical = dest.getCanonicalPath() + File.separator;
			zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buf = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dest, entry.getName());
				// entries may not leave the destination directory
				if (!target.getCanonicalPath().startsWith(destCanonical)) {
					// One bad entry aborts the whole extraction with -1; entries already written
					// stay on disk.
					return -1;
				}
				if (entry.isDirectory()) {
					if (!target.exists() && !target.mkdirs()) {
						return -1;
					}
					continue;
				}
				// Parents are created here because an archive need not list a directory entry
				// before the files inside it.
				File parent = target.getParentFile();
				if (!parent.exists() && !parent.mkdirs()) {
					return -1;
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					// One 8 KB buffer is reused to copy every entry.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			}
			return 0;
		} catch (IOException e) {
			Log.e(TAG, "unZip: " + e);
			return -1;
		} finally {
			// The archive is closed on every path, including the early -1 returns inside the loop.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					Log.e(TAG, "unZip close: " + e);
				}
			}
		}
	}

	/**
	 * 删除文件，或递归删除目录及其内容
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			// listFiles gives null when the listing fails; the children are then skipped.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					RecursionDeleteFile(child);
				}
			}
		}
		// This runs after the children have been removed, since a directory can only be deleted
		// once it is empty; the result of delete is not checked.
		file.delete();
	}
}
