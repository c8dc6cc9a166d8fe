/*
 * Scales the drawable to cover the whole view, centred horizontally and aligned to the top, so
 * extra height is cut at the bottom and extra width at both sides. The matrix is recomputed when
 * the frame size changes and whenever a new image is set, but only after the first size change.
 */
package cn.renrira.msearch.core.view.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCorpImageView extends ImageView {

    private boolean layoutDone;

    private Matrix imageMatrix;

    public TopCorpImageView(Context context) {
        super(context);
        initMatrix();
    }

    public TopCorpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMatrix();
    }

    public TopCorpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMatrix();
    }

    private void initMatrix() {
        layoutDone = false;
        imageMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            layoutDone = true;
            updateImageMatrix(r - l, b - t);
        }
        return changed;
    }

    private void updateImageMatrix(int outWidth, int outHeight) {
        // An image set before the first layout is skipped here; setFrame applies the matrix once
        // the size is known.
        if (!layoutDone)
            return;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Matrix matrix = imageMatrix;
            int iw = drawable.getIntrinsicWidth();
            int ih = drawable.getIntrinsicHeight();
            float wSize = outWidth;
            float hSize = outHeight;
            // The larger ratio makes both sides cover the view; for example, a 100x200 image in a
            // 300x300 view gives max(1.5, 3) = 3, so the image becomes 300x600.
            float scale = Math.max(hSize / ih, wSize / iw);
            // Move the image centre to x = 0, scale about the origin, then shift to the view
            // centre, with no vertical shift so the top stays at 0. In the example, x spans
            // -150..150 and then 0..300, and the lower 300px is cropped.
            matrix.setTranslate(-iw / 2.0f, 0);
            matrix.postScale(scale, scale, 0, 0);
            matrix.postTranslate(wSize / 2.0f, 0);
            setImageMatrix(matrix);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateImageMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateImageMatrix(getWidth(), getHeight());
    }

}
