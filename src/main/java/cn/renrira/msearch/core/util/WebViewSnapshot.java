/*
 * Renders a WebView into an RGB_565 bitmap, scales it to maxWidth and keeps only the top maxHeight
 * pixels. Above API 18 it draws the view at its current on-screen size; otherwise it draws the
 * Picture returned by capturePicture. It returns null for a null view, a failed or empty capture,
 * a failed bitmap allocation or an OutOfMemoryError.
 */
package cn.renrira.msearch.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.webkit.WebView;

public final class WebViewSnapshot {
	
    /**
     * 捕获屏幕快照
     * @param webView  webview
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 捕获的位图
     */
    public static Bitmap capture(final WebView webView, final int maxWidth, final int maxHeight) {
        if (null == webView) {
            return null;
        }
        try {
            webView.setDrawingCacheEnabled(false);
            Bitmap bitmap;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Android版本超过18，使用新的捕获方式
                try {
                    // A width or height of zero, as happens before layout, makes createBitmap
                    // throw, and the method then returns null.
                    bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
                } catch (IllegalArgumentException e) {
                	
                	return null;
                }
                
                Canvas canvas = new Canvas(bitmap);
                webView.draw(canvas);
                final Bitmap scaled = scaleBitmap(bitmap, maxWidth, maxHeight);
                // scaleBitmap returns its input only when the scaled height rounds to 0. In every
                // other case the full-size source is released here.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            } else {
                // Android版本不高于18，使用传统方式
                Picture picture = null;
                try {
                    picture = webView.capturePicture();
                } catch (Exception e) {
                	
                }
                if (null == picture) {
                    return null;
                }
                final int w = picture.getWidth();
                final int h = picture.getHeight();
                if (w <= 0 || h <= 0) {
                	
                    return null;
                }
                //如果创建位图失败，返回空
                try{
                	bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                }catch(Exception e){
                	return null;
                }              
                picture.draw(new Canvas(bitmap));
                final Bitmap scaled = scaleBitmap(bitmap, maxWidth, maxHeight);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
                System.gc();
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
           e.printStackTrace();
            return null;
        }
    }

    
    /**
     * 缩放位图
     * @param bitmap    位图
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @return  缩放后位图
     */
    private static Bitmap scaleBitmap(final Bitmap bitmap, final int maxWidth, final int maxHeight) {
        // The height keeps the aspect ratio using integer division: a 1080x2400 source with
        // maxWidth 360 gives 800. If the source height times maxWidth is less than the width, h is
        // 0 and the source is returned unscaled.
        final int h = (bitmap.getHeight() * maxWidth / bitmap.getWidth());
        if (0 == h) {
            return bitmap;
        }
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, h, true);
        // The crop keeps the top of the scaled image: with h 800 and maxHeight 480, the result is
        // 360x480.
        final int realHeight = h < maxHeight ? h : maxHeight;
        final Bitmap cropped = Bitmap.createBitmap(scaled, 0, 0, maxWidth, realHeight);
        bitmap.recycle();
        scaled.recycle();
        System.gc();
        return cropped;
    }
    
}
