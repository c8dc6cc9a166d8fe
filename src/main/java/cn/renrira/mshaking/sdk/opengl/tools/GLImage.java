/*
 * Loads and prepares the bitmaps that the OpenGL views turn into textures, keeping them in static
 * fields shared by every caller. load either decodes a photo file, downsampled and turned upright
 * by its EXIF orientation, or falls back to a bundled placeholder scaled to a power-of-two square.
 * It also caches two shape bitmaps once. The power-of-two helpers size and pad images,
 * getWidth/getHeight report the current image, and recycle frees the photo and padded bitmaps but
 * keeps the placeholder and shape bitmaps.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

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

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;

import java.io.IOException;

public class GLImage {
	
	public static Bitmap mBitmap=null;
	public static Bitmap mPOTBitmap=null;
	
	public static Bitmap mLoadBitmap=null;
	public static Bitmap m_bobo_Bitmap=null;
	public static Bitmap m_quater_Bitmap=null;
	/**
	 * Powers of two from 2 to 16384, the steps getCompatibleSize rounds up to.
	 */
	public static int m_pot[] = {2,4,8,16,32,64,128,256,512,1024,2048,4096,8192,16384};
	/**
	 * Size of mBitmap after decoding and rotation, read back by getWidth/getHeight.
	 */
	public static int m_width = 0,m_height = 0;
	public static int m_play_activate_num = 0,m_select_activate_num = 0;
	/**
	 * 加载图像
	 * @param resources
	 * @param path
	 */
	public static void load(Resources resources,String path){
		try {
			// A null path means no photo, so the cached placeholder is used; mBitmap is left as it
			// was.
			if(path==null){
				//加载默认图像
				if(mLoadBitmap==null){
					mLoadBitmap=BitmapFactory.decodeResource(resources,R.drawable.default_download_tmp);
				}
				int w=mLoadBitmap.getWidth();
				int h=mLoadBitmap.getHeight();
				if(!isPOTBitmap(w, h)){
						//缩放为边长不超过512的正方形二次幂图像
						int dstw;
						// Picks the side from the width alone, so the result is always square:
						// width 600 gives 512, 300 gives 256, 200 gives 128.
						if(w>512){
							dstw=512;
						}else if(w>256){
							dstw=256;
						}else{
							dstw=128;
						}
						
						mLoadBitmap=Bitmap.createScaledBitmap(mLoadBitmap, dstw,dstw , true);
				}
			}else{
				// The first decode only reads the bounds, so a sample size aimed at about 320x320
				// can be chosen before any pixels are loaded.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds=true;				
				 BitmapFactory.decodeFile(path,opts);
				 opts.inSampleSize=calculateInSampleSize(opts, 320, 320);
				 opts.inJustDecodeBounds=false;
				 mBitmap=BitmapFactory.decodeFile(path,opts);
				 int degree = readPictureDegree(path);
				 // Rotating can swap width and height, so the size is read only after this.
				 mBitmap = rotate(mBitmap,degree);
				 
				m_width = mBitmap.getWidth();
				m_height = mBitmap.getHeight();
			}
			if(m_bobo_Bitmap == null)
				m_bobo_Bitmap=BitmapFactory.decodeResource(resources,R.drawable.s_icon_bobo_shape);
			if(m_quater_Bitmap == null)
				m_quater_Bitmap=BitmapFactory.decodeResource(resources,R.drawable.s_icon_quater_shape);
			if (mBitmap != null) {
				m_width = mBitmap.getWidth();
				m_height = mBitmap.getHeight();
			}
			
		} catch (Exception e) {
			// Any failure is logged and swallowed; the fields keep whatever was set before the
			// error.
			LogUtils.e(e);
		}
	}
	/**
	 * 读取照片被旋转的角度
	 * @param path 照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// Only the three pure rotations map to a degree; flips, other values and a missing tag
			// give 0, as does an IOException.
			int orientation = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			LogUtils.e(e);
		}
		return degree;
	}
	/**
	 * 旋转图片
	 * @param b
	 * @param degrees
	 * @return Bitmap
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		// The source is recycled only when a new bitmap comes back; on OutOfMemoryError the
		// unrotated original is returned.
		if (degrees != 0 && degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, b.getWidth(), b.getHeight());
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(), m, true);
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return b;
	}
	/**
	 * 获取与给定的大小匹配的二次幂的大小
	 * @param w
	 * @param h
	 * @return 返回Pot大小
	 */
	public static Point getCompatibleSize(int w,int h){
		// Each side is raised to the next power in m_pot, e.g. 300x200 becomes 512x256. Sides that
		// are already powers stay unchanged, because the test is strictly greater than the lower
		// step. Sides of 2 or less, or above 16384, also stay unchanged.
		for(int i=0;i<(m_pot.length-1);i++){
			if(w>m_pot[i]&&w<=m_pot[i+1]){
				w=m_pot[i+1];
			}
			if(h>m_pot[i]&&h<=m_pot[i+1]){
				h=m_pot[i+1];
			}
		}
		Point pt=new Point();
		pt.set(w, h);
		return pt;
	}
	/**
	 * 获取二次幂的Bitmap
	 * @param bitmap 位图
	 * @param dstw 宽度
	 * @param dsth 高度
	 * @return
	 */
	public static Bitmap GetPOTHandledBitmap(Bitmap bitmap,int dstw,int dsth){
		// Centers the bitmap on a transparent dstw x dsth ARGB canvas. For 300x200 into 512x256,
		// left is 106 and top is 28.
		Bitmap mPOTAppBitmap=Bitmap.createBitmap(dstw, dsth,Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(mPOTAppBitmap);
		 
		int w=bitmap.getWidth();
		int h=bitmap.getHeight();
		 
		float left=(dstw-w)/2.0f;
		float top =(dsth-h)/2.0f;
		
		 Paint mPaint=new Paint();
		
		 canvas.save();
		 
		 canvas.drawBitmap(bitmap, left, top, mPaint);
		 
		 //将四条边缘的像素行/列向外复制6个像素
		 for(int i=1;i<=6;i++){
			if(top-i>=0)
				canvas.drawBitmap(bitmap, new Rect(0,0,w,1),new RectF(left,top-i,w+left,top-i+1), mPaint);
			if(left-i>=0)
				canvas.drawBitmap(bitmap, new Rect(0,0,1,h),new RectF(left-i,top,left-i+1,h+top), mPaint);
			
			if((h+top+i)<=dsth)
				canvas.drawBitmap(bitmap,new Rect(0,h-1,w,h),new RectF(left,h+top+i-1,w+left,h+top+i),mPaint);
 			if((w+left+i)<=dstw)
 				canvas.drawBitmap(bitmap,new Rect(w-1,0,w,h),new RectF(w+left+i-1,top,w+left+i,h+top),mPaint);		
		 }	
		 
		 canvas.restore();
		return mPOTAppBitmap;

	}

	/**
	 * 缩放并获取Bitmap
	 * @param filename
	 * @param dstw
	 * @param dsth
	 * @return 位图
	 */
	public static Bitmap decodeFromFileWithSampleSize(String filename,int dstw,int dsth){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(filename,options);
		options.inSampleSize=calculateInSampleSize(options, dstw, dsth);
		options.inJustDecodeBounds=false;
		return BitmapFactory.decodeFile(filename,options);
	}
	/**
	 * 计算采样的尺度
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return 尺度
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Divides by the shorter side, so 4000x3000 asked for 320x320 gives round(3000/320) = 9.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float)height/(float)reqHeight);
            } else {

                inSampleSize = Math.round((float)width/(float)reqWidth);
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory, so this will take that
            // into account.
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Keeps raising the factor while the decoded pixels exceed twice the requested area.
            // For 8000x1000 at 320x320 the start is 3, the cap is 204800, and the loop climbs to 7
            // (8000000/49 ≈ 163265).
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
	
	}
	
	
	public static int getHeight(){
		// Uses the cached size while a photo is loaded; otherwise it reads the placeholder, which
		// needs load with a null path to have run first.
		return mBitmap!=null?m_height:mLoadBitmap.getHeight();
	}
	
	public static int getWidth(){
		return mBitmap!=null?m_width:mLoadBitmap.getWidth();
	}
	
	/**
	 * Frees only the photo and padded bitmaps; the placeholder and shape bitmaps stay cached for
	 * the next load.
	 */
	public static void recycle(){
		if(mBitmap!=null&&!mBitmap.isRecycled()){
			mBitmap.recycle();
			mBitmap=null;
		}
		if(mPOTBitmap!=null&&!mPOTBitmap.isRecycled()){
			mPOTBitmap.recycle();
			mPOTBitmap=null;
		}
	}
	
	/**
	 * 是否为2次幂的Bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static boolean isPOTBitmap(int w,int h){
		// When ignorePot(true) has been called, every size counts as a power of two, so load skips
		// rescaling the placeholder.
		if(sIgnore){
			return true;
		}
		boolean w_pot=false;
		boolean h_pot=false;
		// A side passes only if repeated halving reaches exactly 2 before an odd value appears:
		// 512 passes, while 384 fails at 3.
		while(true){
			if(w%2==1){
				w_pot=false;
				break;
			}
			w=w/2;
			if(w==2){
				w_pot=true;
				break;
			}
		}
		while(true){
			if(h%2==1){
				h_pot=false;
				break;
			}
			h=h/2;
			if(h==2){
				h_pot=true;
				break;
			}
		}
		if(w_pot&&h_pot){
			return true;
		}else{
			return false;
		}
	}
	
	static boolean sIgnore=false;
	public static void ignorePot(boolean ignore){
		sIgnore=ignore;
	}

	public static boolean isRecycled() {
		// Reports true both before any photo has loaded and after recycle.
		if(mBitmap==null||mBitmap.isRecycled()){
			return true;
		}
		return false;
	}
}
