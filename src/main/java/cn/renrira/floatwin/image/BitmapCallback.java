/*
 * Receives a loaded bitmap, or null when loading failed.
 */
package cn.renrira.floatwin.image;

import android.graphics.Bitmap;

/**
 *  图片获取回调接口
 *
 */
public interface BitmapCallback
{
    public void onBitmap(Bitmap bitmap);
}
