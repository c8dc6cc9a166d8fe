/*
 * Bitmap helpers for saving a JPEG and building a square 200-pixel thumbnail. Both act on the
 * given objects directly. The save replaces any existing file. The thumbnail recycles every
 * intermediate bitmap it does not return, including the source, so callers must not touch the
 * source afterwards unless it comes back as the result.
 */
package cn.renrira.mshaking.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.renrira.msearchpublic.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    public static boolean saveJpeg(File f, Bitmap mBitmap) {
        // Becomes true only after the stream has been written, flushed and closed without an
        // exception.
        boolean bRet = false;

        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            bRet = true;

        } catch (FileNotFoundException e) {
            Logger.logError(e);
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            // Covers the exception path, where the close above was never reached.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        }

        return bRet;

    }
    /**
     * Create a 200x200 thumbnail: the bitmap is scaled so that its shorter side fits
     * 200 pixels and then center-cropped. Replaced bitmaps, including the source, are recycled.
     * Returns null if the source bitmap is null.
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int width, int height, boolean allowLarger) {
        if (bitmap == null) {
            return null;
        }
        float scale = 1.0f;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            scale = 200f / bitmap.getWidth() ;
        } else {
            scale = 200f / bitmap.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The target is square, so the ratio is 1. A portrait image (h/w above 1) is scaled by its
        // width, and any other image by its height, so the shorter side becomes 200. Example:
        // 400x600 gives rate 1.5 and scale 0.5, which makes a 200x300 image.
        float targetRate = 200f / 200;
        float rate = (float) h / w;
        if (rate > targetRate) {
        	scale = 200f / w;
        	// Scales from 0.9 to 1.0 inclusive are skipped and the image is only cropped. A
        	// 210-pixel-wide portrait gives about 0.952, so there is no matrix, and the crop later
        	// trims 5 pixels from each side.
        	if (scale < 0.9f || scale > 1.0f) {
        		matrix.setScale(scale, scale);
        	}else {
        		matrix = null;
			}
		}else {
			scale = 200f / h;
        	if (scale < 0.9f || scale > 1.0f) {
        		matrix.setScale(scale, scale);
        	}else {
        		matrix = null;
			}
		}

        Bitmap result;
        if (matrix!=null) {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }else {
            result = bitmap;
        }
        // createBitmap can return the source itself when nothing changes. Recycling only a
        // distinct object keeps the result usable.
        if (result != bitmap) {
            bitmap.recycle();
        }

        // Center crop.
        w = Math.max(0, result.getWidth() - 200);
        // The offsets center the 200x200 window. For a 200x300 image, x = 0 and y = 50.
        int x = w / 2;
        h = Math.max(0, result.getHeight() - 200);
        int y = h / 2;
        Bitmap temp = result;
        result = Bitmap.createBitmap(result, x, y, 200, 200);
        if (result != temp) {
            temp.recycle();
        }

        return result;
    }
}
