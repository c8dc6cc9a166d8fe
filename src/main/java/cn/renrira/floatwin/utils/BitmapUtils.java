/*
 * Scales, fades, downloads and saves icon bitmaps for the floating window. Both scaling methods
 * turn a target size into a pixel ratio through ResolutionUtil.dip2px and apply it with a Matrix.
 * getTransparentBitmap rewrites the alpha of every pixel, and getUrlBitmap fetches and decodes an
 * image over HTTP. saveIcon writes a bitmap as PNG into the icon directory, which is also the base
 * of every path the getters return.
 */
package cn.renrira.floatwin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtils {
	//记录间图标默认路径
	private static final String ICON_PATH = Environment.getExternalStorageDirectory() + "/360Search_images/";  //sd卡路径
	
	private static final File bigIcon = new File(ICON_PATH);
	private static final File smallIcon = new File(ICON_PATH);

	/**
	 * Returns a full path under ICON_PATH; saveIcon given the same file name writes to exactly
	 * this path.
	 */
	public static String getNormaliconpath() {
        return ICON_PATH + "normalIcon.png";
    }
	
	public static String getSendiconpath() {
        return ICON_PATH + "sendIcon.png";
    }
	
	public static String getModel1conpath() {
        return ICON_PATH + "model1_icon.png";
    }
	
	public static String getModel2conpath() {
        return ICON_PATH + "model2_icon.png";
    }
	
	public static String getModel3conpath() {
        return ICON_PATH + "model3_icon.png";
    }
	
	public static String getModel4conpath() {
        return ICON_PATH + "model4_icon.png";
    }
	
	/**
	 * Scales both axes by one factor, target pixels over bitmap height, so the aspect ratio is
	 * kept and width follows height. Example: a 96 px target on a 144 px tall bitmap gives 0.666…,
	 * which rounds to 0.67.
	 */
	public static Bitmap getSuitBitmap(Context context, Bitmap bitmap, int reference) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		float scale = (float)(ResolutionUtil.dip2px(context, reference) * 1.0 / (bmpHeight * 1.0)); // 缩放比  
		// 保留两位小数  
		scale = (float) (Math.round(scale * 100) / 100.00);  

		Matrix matrix = new Matrix();  
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例  
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
		return resizeBmp;
	}
 
	/**
	 * Width and height get separate factors, each rounded to two decimals, so the result can come
	 * out stretched.
	 */
	public static Bitmap getSuitBitmap(Context context, Bitmap bitmap, int xPreference, int yPreference) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		float yScale = (float)(ResolutionUtil.dip2px(context, yPreference) * 1.0 / (bmpHeight * 1.0)); // 缩放比  
		// 保留两位小数  
		yScale = (float) (Math.round(yScale * 100) / 100.00);  
		
		float xScale = (float)(ResolutionUtil.dip2px(context, xPreference) * 1.0 / (bmpWidth * 1.0)); // 缩放比  
		// 保留两位小数  
		xScale = (float) (Math.round(xScale * 100) / 100.00);  

		Matrix matrix = new Matrix();  
		matrix.postScale(xScale, yScale); // 长和宽放大缩小的比例  
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
		return resizeBmp;
	}
	/**
	 * 以百分比(0-100)设置图片所有像素的透明度
	 */
	public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {  
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, 
				sourceImg.getWidth(),sourceImg.getHeight());// 获得图片的ARGB值
		// Maps the percentage to an alpha byte with integer division: 50 gives 12750 / 100 = 127.
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
		}
		// The new ARGB_8888 bitmap is built from the edited copy of the pixels, so the bitmap
		// passed in keeps its own pixels.
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
				sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
		return sourceImg;
	}

	/**
	 * Downloads synchronously and returns null on a malformed URL, an I/O error, or data that
	 * BitmapFactory cannot decode.
	 */
	public static Bitmap getUrlBitmap(String url){
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			
		} catch (MalformedURLException e) {
			LogUtils.e(e);
		} catch (IOException e) {
			LogUtils.e(e);
		} finally {
			// The stream is closed before the connection is disconnected, and both are released
			// even when decoding failed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtils.e(e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	/**
	 * Does nothing for a null bitmap. Any existing file with this name is deleted first, and a
	 * failing step is only logged. Nothing is written if the output stream cannot be opened.
	 */
	public static void saveIcon(Bitmap bitmap, String fileName) {
		if (bitmap != null) {
			if (!bigIcon.exists()) {
				bigIcon.mkdir();
			}
			File myCaptureFile = new File(ICON_PATH + fileName);
			if (myCaptureFile.exists()) {
				myCaptureFile.delete();
			}
			try {
				myCaptureFile.createNewFile();
			} catch (IOException e) {
				LogUtils.e(e);
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(myCaptureFile);
			} catch (FileNotFoundException e) {
				LogUtils.e(e);
			}

			if (fOut != null) {
				try {
					// PNG is lossless, so the quality argument 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				} catch (NullPointerException e) {
					LogUtils.e(e);
				}

				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					LogUtils.e(e);
				}
			}
		}
	}

}
