/*
 * Shows a bitmap from Volley's ImageLoader in the given ImageView, fading it in only when it came
 * over the network, and shows a placeholder when a response has no bitmap. setDefaultImageResource
 * picks the placeholder before loading.
 */
package cn.renrira.msearch.view.holder;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class FadeInImageListener implements ImageLoader.ImageListener {
    private boolean mAnimation;
    private Context mContext;
    private ImageView mImageView;
    private ImageView.ScaleType mScaleType;
    /**
     * Zero means no custom placeholder, so onResponse falls back to default_download.
     */
    int mResId = 0;
    private boolean mIsImmediate;

    public FadeInImageListener(ImageView view, Context context,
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
    public void onErrorResponse(VolleyError ex) {
        LogUtils.e("volley error! " + ex.getMessage());
    }

    /**
     * 当使用缓存的时候，isImmediate=true；当连网获取图片的时候，isImmediate=false
     */
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (mImageView == null) {
            return;
        }
        if (response.getBitmap() != null) {
            mImageView.setScaleType(mScaleType);
            // A response with isImmediate true came from the cache and is drawn without animation;
            // only network arrivals fade in, and only when the constructor enabled it.
            if (!isImmediate && mAnimation) {
                mImageView.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.image_fade_in));
            }
            mImageView.setImageBitmap(response.getBitmap());
        } else {
            // Set only in this branch, so isImmediate() keeps its old value after a response that
            // carried a bitmap.
            mIsImmediate = isImmediate;
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mResId == 0) {
                mImageView.setImageResource(R.drawable.default_download);
            } else {
                mImageView.setImageResource(mResId);
            }
        }
    }

    public boolean isImmediate() {
        return mIsImmediate;
    }
}
