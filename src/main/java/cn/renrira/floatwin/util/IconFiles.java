/*
 * Resolves where floating-window icon images live on disk, scales bitmaps to a target height, and
 * writes them out as PNG files. getIconPath joins a file name onto getIconDirectory, and
 * saveBitmap also concatenates directory and file name directly, so the directory must end with a
 * separator, as getIconDirectory's results do.
 */
package cn.renrira.floatwin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import cn.renrira.msearch._public.config.AppConfig;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearchpublic.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class IconFiles {
	/**
	 * Type 1 and type 2 map to fixed file names; any other type yields an empty string rather than
	 * a path.
	 */
	public static String getIconPath(int iconType) {
		String fileName;
		switch (iconType) {
		case 1:
			fileName = "normalIcon.png";
			break;
		case 2:
			fileName = "sendIcon.png";
			break;
		default:
			return "";
		}
		return getIconDirectory() + fileName;
	}

	// Prefers external storage, then the app's files dir, then the fixed internal path.
	public static String getIconDirectory() {
		String str = "/Android/data/" + "cn.renrira.msearch" + "/files/float/";
		File externalDir = Environment.getExternalStorageDirectory();
		if (externalDir != null) {
			str = externalDir + str;
		} else if (AppConfig.getContext() != null) {
			File filesDir = AppConfig.getContext().getFilesDir();
			str = filesDir == null ? "/data/data/" + "cn.renrira.msearch" + "/files/float/"
					: filesDir.getAbsolutePath() + "/float/";
		} else {
			str = "/data/data/" + "cn.renrira.msearch" + "/files/float/";
		}
		return str;
	}

	public static Bitmap scaleBitmap(Context context, Bitmap bitmap,
			int height) {
		int i = bitmap.getWidth();
		int j = bitmap.getHeight();
		// The scale is the target height in pixels divided by the source height, rounded to two
		// decimals; e.g. a 100 px target over a 300 px bitmap gives 0.3333, rounded to 0.33. The
		// same factor is used on both axes to keep the aspect ratio.
		float f1 = (float) (Math.round((float) (1.0D * DensityUtils.dpToPx(context, (float) height) / (j * 1.0D)) * 100.0F) / 100.0D);
		Matrix matrix = new Matrix();
		matrix.postScale(f1, f1);
		return Bitmap.createBitmap(bitmap, 0, 0, i, j, matrix, true);
	}

	public static void saveBitmap(Bitmap bitmap, String fileName,
			String directory) {
		if (bitmap != null) {
			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(directory + fileName);
			// An existing file is deleted first so the new image replaces it.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.logException(e);
			}
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				Logger.logException(e);
			}
			// If the stream could not be opened, nothing is written and the failure is only
			// logged.
			if (fileOutputStream != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream);
				} catch (NullPointerException e) {
					Logger.logException(e);
				}
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}
	}
}
