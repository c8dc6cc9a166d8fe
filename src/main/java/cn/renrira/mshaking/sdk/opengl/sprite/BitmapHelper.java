/*
 * Static helpers and shared static state for preparing bitmaps as OpenGL textures.
 * loadDefaultBitmaps loads the default and shape bitmaps and caches the main bitmap's size.
 * getMainWidth and getMainHeight read that cached size, or fall back to the default bitmap when
 * mainBitmap is null. The other helpers read the EXIF rotation, rotate a bitmap, pad it onto a
 * larger canvas with stretched edges, and decode a file with a sample size bounded by a requested
 * area. Every field is static, so all callers share one main, backup and default bitmap.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import cn.renrira.a.a.DrawableRes;
import cn.renrira.msearchpublic.util.Logger;

import java.io.IOException;

public final class BitmapHelper
{
	/* 默认图片*/
	public static Bitmap mainBitmap= null;
	public static Bitmap backupBitmap = null;	
	public static Bitmap defaultBitmap = null; 	//默认的大图片
	public static Bitmap shapeBitmap = null;   	//选择图形的默认大图片
	public static Bitmap quarterShapeBitmap = null;// 四分之一的大图片

	// 2的幂 ---> 16384
	public static int[] mPowerOfTwoSizes = { 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192,16384};

	/**
	 * Cached from mainBitmap by loadDefaultBitmaps; the getters return these only while mainBitmap
	 * is non-null, so they keep old values if mainBitmap is replaced without reloading.
	 */
	public static int mainWidth = 0; 		//主图宽
	public static int mainHeight = 0;
	
	public static int spareWidth = 0; 		//二级图宽
	public static int spareHeight = 0;	
	
	public static void loadDefaultBitmaps(Resources res, String filePath)
	{
		try
		{
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//默认的大图片
			if (defaultBitmap == null) 
			{
				// Decoded only once; later calls reuse the already scaled square, which passes the
				// check below and is not scaled again.
				defaultBitmap = BitmapFactory.decodeResource(res, DrawableRes.default_download_tmp);
			}

			int width = defaultBitmap.getWidth();
			int height = defaultBitmap.getHeight();

			// 检查是否2的幂
			if (!isPowerOfTwoSize(width, height)) 
			{
				// The target square depends on the width alone and the height is forced to match:
				// a 600x400 resource becomes 512x512, and a 300-wide one becomes 256x256.
				if(width > 512)
				{
					width = height = 512;					
				}
				else if(width > 256)
				{
					width = height = 256;					
				}
				else
				{
					width = height = 128;
				}
				
				defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, width, height, true);
			}			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////// 
			//默认选择图形的大图片
			if (shapeBitmap == null) 
			{
				shapeBitmap = BitmapFactory.decodeResource(res, DrawableRes.s_icon_bobo_shape);
			}
			
			if (quarterShapeBitmap == null) 
			{
				quarterShapeBitmap = BitmapFactory.decodeResource(res, DrawableRes.s_icon_quater_shape);
			}
			
			// If mainBitmap is null this throws and the empty catch swallows it, so the cached
			// size keeps its earlier values while the bitmaps loaded above stay set.
			mainWidth = mainBitmap.getWidth();
			mainHeight = mainBitmap.getHeight();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270; any other value, a missing tag, or an
	 * IOException while reading the file yields 0.
	 */
	public static int getExifRotation(String filePath) 
	{
		try 
		{
			ExifInterface exif = new ExifInterface(filePath);

			switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) 
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180: 
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} 
		catch(IOException e) 
		{
			Logger.logError(e);
		}
		
		return 0;
	}

	/**
	 * When a new bitmap is produced the argument is recycled, so callers must use only the
	 * returned bitmap. A rotation of 0, a null bitmap or an OutOfMemoryError returns the argument
	 * unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) 
	{		
		if (degrees != 0 && degrees != 0 && bitmap != null) 
		{
			Matrix m = new Matrix();

			m.setRotate(degrees, (float) bitmap.getWidth(), (float) bitmap.getHeight());
			
			try 
			{
				Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != b)
				{
					bitmap.recycle();
					bitmap = b;
				}
			} 
			catch(OutOfMemoryError ex) 
			{
			}
		}
		
		return bitmap;
	}

	/**
	 * When true, every size counts as a power of two, so loadDefaultBitmaps keeps the default
	 * bitmap at its decoded size.
	 */
	static boolean powerCheckDisabled = false;
	public static boolean isPowerOfTwoSize(int x, int y) 
	{		
		if (powerCheckDisabled) 
		{
			return true;
		}
		
		boolean xTest = false;
		boolean yTest = false;
		int n = x;
		
		// The loop halves n until it finds an odd remainder, which fails, or until an even step
		// leaves a quotient of 2, which passes. For 8 the steps are 8 to 4 to 2, so it passes; for
		// 6 the step to 3 is followed by an odd remainder, so it fails. Both dimensions must pass.
		while (true)
		{
			int b = n % 2;
			n = n / 2;
			
			if (b == 1) 
			{
				break;
			}
			
			if (n == 2)
			{
				xTest = true;
				break;
			}
		}
		
		n = y;
		while (true) 
		{
			int b = n % 2;
			n = n / 2;
			if (b == 1)
				break;
			if (n == 2)
			{
				yTest = true;
				break;
			}
		}
		
		return xTest && yTest;
	}
	
	public static Point getPowerOfTwoSize(int w, int h)
	{					
		// Rounds each dimension up to the next table entry: w = 300 lies between 256 and 512 and
		// becomes 512, and later iterations leave it alone because the lower bound is strict.
		for(int i = 0; i < mPowerOfTwoSizes.length-1; i++)
		{
			if(w > mPowerOfTwoSizes[i] && w <= mPowerOfTwoSizes[i+1])
			{
				w = mPowerOfTwoSizes[i+1];
			}
			
			if(h > mPowerOfTwoSizes[i] && h <= mPowerOfTwoSizes[i+1])
			{
				h = mPowerOfTwoSizes[i+1];
			}		
		}
		
		Point s = new Point();
		s.set(w, h);
		
		return s;		
	}	
	
	/**
	 * Draws the bitmap centred on a new ARGB_8888 canvas, then repeats its outermost pixel row or
	 * column up to six pixels into the padding, stopping at the canvas edge. The input is never
	 * recycled, and on OutOfMemoryError it is returned unpadded.
	 */
	public static Bitmap padToSize(Bitmap bitmap, int width, int height) 
	{
		Bitmap retn = null;
		try 
		{
			retn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} 
		catch (OutOfMemoryError err) 
		{
			Logger.logDebugThrowable("OutOfMemoryError", err);
			return bitmap;
		}
		
		// Create the canvas for our new bitmap.
		Canvas canvas = new Canvas(retn);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Work out the starting coordinates within our new bitmap.
		float xpos = (width - w) / 2.0f;
		// For a 100x60 bitmap on a 128x64 canvas this gives xpos 14 and ypos 2.
		float ypos = (height - h) / 2.0f;

		Paint paint = new Paint();

		canvas.save();

		// Draw the input image onto the center of our bitmap. We don't do any
		// sort of scaling here.
		canvas.drawBitmap(bitmap, xpos, ypos, paint);

		// This defines how many pixels of the existing border we will stretch
		// into the padding.
		int srcBorder = 1;
		// This is the amount of extra space we stretch around the projected image.
		int dstBorder = 6;

		// With ypos 2, the top and bottom strips are drawn only for i = 1 and 2; with xpos 14, the
		// left and right strips are drawn on all six passes.
		for (int i = 1; i <= dstBorder; i++)
		{
			// Draw according to the above model.
			if (ypos - i >= 0)
				canvas.drawBitmap(bitmap, new Rect(0, 0, w, srcBorder),
						new RectF(xpos, ypos - i, xpos + w, ypos - i + 1), paint);
			if (xpos - i >= 0)
				canvas.drawBitmap(bitmap, new Rect(0, 0, srcBorder, h), new RectF(
						xpos - i, ypos, xpos - i + 1, ypos + h), paint);
			if (ypos + h + i <= height)
				canvas.drawBitmap(bitmap, new Rect(0, h - srcBorder, w, h),
						new RectF(xpos, ypos + h + i - 1, xpos + w, ypos + h + i), paint);
			if (xpos + w + i <= width)
				canvas.drawBitmap(bitmap, new Rect(w - srcBorder, 0, w, h),
						new RectF(xpos + w + i - 1, ypos, xpos + w + i, ypos + h), paint);
		}		
		
		canvas.restore();

		bitmap = retn;

		return bitmap;
	}
	
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
			int reqHeight) 
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();		
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Starts from the rounded ratio of the shorter side and then raises the size until the sampled
	 * pixel count is at most twice the requested area. For 4000x3000 into 800x600 the ratio is
	 * 3000 / 600 = 5, and 12,000,000 / 25 = 480,000 does not exceed 960,000, so the result is 5.
	 * The result is 1 when the image already fits.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) 
		{
			// Calculate ratios of height and width to requested height and width
			if(width > height)
			{
				inSampleSize = Math.round((float) height / reqHeight);
			}
			else 
			{
				inSampleSize = Math.round((float) width / reqWidth);
			}

			// 增大采样率，直到像素总数不超过请求面积的两倍
			final float totalPixels = height * width;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)  
			{
				inSampleSize++;
			}
		}

		return inSampleSize;
	}
	
	/**
	 * When mainBitmap is null this reads defaultBitmap, so loadDefaultBitmaps must have run first.
	 */
	public static int getMainHeight()
	{
		int height = 0;
		if(mainBitmap != null)
		{
			height = mainHeight;
		}
		else
		{
			height = defaultBitmap.getHeight();
		}		
		
		return height;
	}

	public static int getMainWidth()
	{
		int width = 0;
		if(mainBitmap != null)
		{
			width = mainWidth;
		}
		else
		{
			width = defaultBitmap.getWidth();
		}		
		
		return width;
	}	
	
	//回收主图和备用图
	public static void recycleBitmaps()
	{
		// An already recycled bitmap is skipped and its reference is kept; only live bitmaps are
		// recycled and then set to null.
		if (mainBitmap != null && !mainBitmap.isRecycled())
		{
			mainBitmap.recycle();
			mainBitmap = null;
		}
		
		if (backupBitmap != null && !backupBitmap.isRecycled())
		{
			backupBitmap.recycle();
			backupBitmap = null;
		}
	}
}
