package cn.renrira.msearch.view.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Handles ImageView bindings, image fade-ins when loading, and default images if
 * the image fails to load. Bitmaps lower than 240dp are scaled up to that height.
 */
public final class ScaledImageListener implements ImageListener {

    /** Context used to load the fade-in animation. */
    private Context context;

    /** ImageView to bind to. */
    private ImageView imageView;

    /** Resource id of image to use if lookup fails; 0 means the default image. */
    int defaultResId = 0;

    /** Whether images that were not served immediately fade in; always on. */
    private boolean animate;

    /** Scale type applied to a loaded bitmap. */
    private ScaleType scaleType;

    /**
     * @param view The view to bind the image to.
     * @param context Context used to load the fade-in animation.
     * @param scaleType Scale type applied to a loaded bitmap.
     * @param animate Ignored; images always fade in.
     */
    public ScaledImageListener(ImageView view, Context context, ScaleType scaleType,
            boolean animate) {
        this.context = context;
        this.imageView = view;
        this.scaleType = scaleType;
        this.animate = true;
    }

    /**
     * Errors are ignored; the null-bitmap path in onResponse already shows a default image.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            int needHeight = DensityUtils.dpToPx(QihooApplication.getInstance(), 240.0F);
            Bitmap mBitmap = response.getBitmap();
            Bitmap scaed = null;
            Logger.logInfo("bitmap width=" + mBitmap.getWidth() + ", height=" + mBitmap.getHeight());
            // Only bitmaps shorter than 240dp are scaled; taller ones are shown unchanged.
            if (mBitmap.getHeight() < needHeight)
                scaed = scaleToHeight(mBitmap);
            imageView.setScaleType(this.scaleType);
            if (!isImmediate && animate) {
                imageView.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_fade_in));
            }
            // scaleToHeight returns null when memory runs out; the original bitmap is used then.
            if (scaed != null)
                imageView.setImageBitmap(scaed);
            else
                imageView.setImageBitmap(response.getBitmap());
        }
        else {
            // A null bitmap, also sent while the request is pending, shows the default image with
            // FIT_XY.
            imageView.setScaleType(ScaleType.FIT_XY);
            if (defaultResId == 0)
                imageView.setImageResource(R.drawable.default_download);
            else
                imageView.setImageResource(defaultResId);
        }
    }

    /**
     * Returns a copy scaled to 240dp high with the aspect ratio kept, or null if allocation fails.
     */
    private static Bitmap scaleToHeight(Bitmap bitmap) {
        Bitmap ret = null;
        int originWidth = 0;
        int originHeight = 0;
        int needWidth = 0;
        int needHeight = 0;
        originWidth = bitmap.getWidth();
        originHeight = bitmap.getHeight();
        needHeight = DensityUtils.dpToPx(QihooApplication.getInstance(), 240.0F);
        // Width scales by the same ratio as height. For example, if needHeight is 480px, a 300x200
        // bitmap gets needWidth 720, so sx = sy = 2.4. Integer division truncates needWidth, which
        // can make sx slightly smaller than sy.
        needWidth = (needHeight * bitmap.getWidth())  / bitmap.getHeight();
        Logger.logInfo("need width=" + needWidth);

        // 计算缩放比例
        float sx = (float)needWidth / originWidth;
        float sy = (float)needHeight / originHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);

        // 得到新的图片
        try {
            // Passing true enables bilinear filtering, which smooths the enlarged pixels.
            ret = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.logDebug(e.toString());
            System.gc();
            System.runFinalization();
        }

        return ret;
    }
}
