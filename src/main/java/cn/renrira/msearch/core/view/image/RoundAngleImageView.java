/*
 * Draws the top-cropped image with all four corners cut away as transparent quarter-ellipses. Each
 * draw renders the parent view into an offscreen ARGB_8888 bitmap the size of the view. It then
 * erases the corner regions with a DST_OUT paint, copies the bitmap to the real canvas and
 * recycles it. The radii default to 2dp and can be changed with updateImageMatrix.
 */
package cn.renrira.msearch.core.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundAngleImageView extends TopCorpImageView {

    private Paint cornerPaint;

    private Paint bitmapPaint;

    private int radiusX;

    private int radiusY;

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMatrix();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMatrix();
    }

    public RoundAngleImageView(Context context) {
        super(context);
        initMatrix();
    }

    /**
     * This is separate from TopCorpImageView's private initMatrix, which the super constructor has
     * already run to set the matrix scale type.
     */
    private void initMatrix() {
        updateImageMatrix(2, 2);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // With DST_OUT only the source alpha counts, so this opaque paint clears the bitmap
        // wherever a path is filled, whatever its colour.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    /**
     * Update image round angle
     *
     * @param wdp round corner x radius (dip)
     * @param hdp round corner y radius (dip)
     */
    public final void updateImageMatrix(int wdp, int hdp) {
        // This is not the parent's private method of the same name: it only sets corner radii,
        // which take effect at the next draw. The cast truncates, so 2dp at density 1.5 gives 3px.
        float density = getContext().getResources().getDisplayMetrics().density;
        radiusX = (int) (wdp * density);
        radiusY = (int) (hdp * density);
    }

    @Override
    public void draw(Canvas canvas) {
        // New bitmap
        Bitmap mFinalBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        // New canvas
        Canvas target = new Canvas(mFinalBitmap);

        // Draw super to new canvas
        super.draw(target);

        // Top left
        Path path1 = new Path();
        // The path outlines the area between the corner and its quarter-ellipse: from (0, rY) up
        // to the corner, across to (rX, 0), then along the arc from the oval's top point to its
        // left point. Because the arc starts at the current point, arcTo adds no joining line.
        path1.moveTo(0, radiusY);
        path1.lineTo(0, 0);
        path1.lineTo(radiusX, 0);
        path1.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
        path1.close();

        target.drawPath(path1, cornerPaint);

        // Top right
        Path path2 = new Path();
        path2.moveTo(getWidth(), radiusY);
        path2.lineTo(getWidth(), 0);
        path2.lineTo(getWidth() - radiusX, 0);
        path2.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2 + 0),
                -90, 90);
        path2.close();

        target.drawPath(path2, cornerPaint);

        // Bottom left
        Path path3 = new Path();
        path3.moveTo(0, getHeight() - radiusY);
        path3.lineTo(0, getHeight());
        path3.lineTo(radiusX, getHeight());
        path3.arcTo(new RectF(0, getHeight() - radiusY * 2, radiusX * 2 + 0,
                getHeight()), 90, 90);
        path3.close();

        target.drawPath(path3, cornerPaint);

        // Bottom right
        Path path4 = new Path();
        path4.moveTo(getWidth() - radiusX, getHeight());
        path4.lineTo(getWidth(), getHeight());
        path4.lineTo(getWidth(), getHeight() - radiusY);
        path4.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2,
                getWidth(), getHeight()), 0, 90);
        path4.close();

        target.drawPath(path4, cornerPaint);

        // bitmapPaint has no transfer mode, so the rounded bitmap is composited normally over what
        // the canvas already holds.
        canvas.drawBitmap(mFinalBitmap, 0, 0, bitmapPaint);
        mFinalBitmap.recycle();
    }
}
