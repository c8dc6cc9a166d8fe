package cn.renrira.msearch.view.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Handles ImageView bindings, image fade-ins when loading, and default images if
 * the image fails to load.
 */
public final class ImageLoadListener implements ImageListener {

    /** Context used to load the fade-in animation. */
    private Context context;

    /** ImageView to bind to. */
    private ImageView imageView;
    private Bitmap placeholderBitmap = null;

    /** Resource id of image to use if lookup fails; 0 means the default image. */
    int defaultResId = 0;

    /** Whether images that were not served immediately fade in. */
    private boolean animate = false;

    private boolean fromCache;

    /** Scale type applied to a loaded bitmap. */
    private ScaleType scaleType;

    /**
     * @param view The view to bind the image to.
     * @param context Context used to load the fade-in animation.
     * @param scaleType Scale type applied to a loaded bitmap.
     * @param animate Whether images that were not served immediately fade in.
     */
    public ImageLoadListener(ImageView view, Context context, ScaleType scaleType, boolean animate) {
        this.context = context;
        this.imageView = view;
        this.scaleType = scaleType;
        this.animate = animate;
    }

    public void setDefaultResId(int res) {
        defaultResId = res;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logDebug("volley error! " + error.getMessage());
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // With no bound view, responses are ignored.
        if (null != imageView) {
            if (response.getBitmap() != null) {
                imageView.setScaleType(this.scaleType);
                // Only bitmaps that were not served immediately fade in; immediate ones appear at
                // once.
                if (!isImmediate && animate) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context,
                            R.anim.image_fade_in));
                }
                imageView.setImageBitmap(response.getBitmap());
            } else {
                // Volley also calls this with a null bitmap while a request is pending. The
                // default image therefore acts as a placeholder, shown with FIT_XY rather than the
                // configured scale type.
                this.fromCache = isImmediate;
                imageView.setScaleType(ScaleType.FIT_XY);

                if (defaultResId == 0)
                    imageView.setImageResource(R.drawable.default_download);
                else
                    imageView.setImageResource(defaultResId);
            }

        }

    }
}
