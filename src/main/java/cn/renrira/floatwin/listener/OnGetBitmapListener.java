/*
 * Callback that receives a loaded bitmap, or null on failure.
 */
package cn.renrira.floatwin.listener;

import android.graphics.Bitmap;

public interface OnGetBitmapListener {
    public void onBitmap(Bitmap b);
}
