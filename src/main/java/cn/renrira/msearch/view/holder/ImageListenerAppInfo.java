/*
 * Volley image listener that passes a bitmap shorter than the target height through resizeBitmap
 * before showing it, shows taller ones as they are, and shows the placeholder from
 * setDefaultImageResource or default_download when no bitmap arrives. The fade-in runs only for
 * responses not served immediately from the cache, and only when enabled in the constructor.
 */
package cn.renrira.msearch.view.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 将高度不足240dp的图片按比例放大到240dp高后显示
 */
public class ImageListenerAppInfo implements ImageLoader.ImageListener {
    private boolean mAnimation;
    private Context mContext;
    private ImageView mImageView;
    private ImageView.ScaleType mScaleType;
    /**
     * Zero selects default_download as the placeholder.
     */
    int mResId = 0;

    public ImageListenerAppInfo(ImageView view, Context context,
            ImageView.ScaleType scaleType, boolean animation) {
        this.mContext = context;
        this.mImageView = view;
        this.mScaleType = scaleType;
        this.mAnimation = animation;
    }

    public void setDefaultImageResource(int resId) {
        this.mResId = resId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    	
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            // Target height in pixels from 240 dp; resizeBitmap repeats the same computation.
            int maxHeight = ResolutionUtil.dip2px(QihooApplication.getInstance(),
                    240.0F);
            Bitmap bmp = response.getBitmap();
            Bitmap result = null;
            LogUtils.d("bitmap width=" + bmp.getWidth() + ", height="
                    + bmp.getHeight());
            // Only shorter images are enlarged; images at or above the target keep their size.
            if (bmp.getHeight() < maxHeight) {
                result = resizeBitmap(bmp);
            }
            mImageView.setScaleType(mScaleType);
            if (!isImmediate && mAnimation) {
                mImageView.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.image_fade_in));
            }
            // result stays null when no resize was needed or resizeBitmap ran out of memory; the
            // original bitmap is shown in both cases.
            if (null != result) {
                mImageView.setImageBitmap(result);
            } else {
                mImageView.setImageBitmap(bmp);
            }

        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mResId == 0) {
                mImageView.setImageResource(R.drawable.default_download);
            } else {
                mImageView.setImageResource(mResId);
            }
        }
    }

    private Bitmap resizeBitmap(Bitmap bmp) {
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();
        int maxHeight = ResolutionUtil.dip2px(QihooApplication.getInstance(), 240.0F);
        // 保持宽高比
        int needWidth = bmp.getWidth() * maxHeight / bmp.getHeight();
        LogUtils.d("need width=" + needWidth);
        Bitmap newbmp = null;
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) needWidth / (float) imgWidth);
        float scaleHeight = ((float) maxHeight / (float) imgHeight);
        matrix.postScale(scaleWidth, scaleHeight);
        // On OutOfMemoryError the method logs, requests a collection and returns null instead of
        // throwing.
        try {
            newbmp = Bitmap.createBitmap(bmp, 0, 0, imgWidth, imgHeight,
                    matrix, true);
        } catch (java.lang.OutOfMemoryError e) {
            LogUtils.e(e.toString());
            newbmp = null;
            System.gc();
            System.runFinalization();
        }
        return newbmp;
    }
}
