/*
 * Draws a centred row of dots, one per page, with the current page's dot in the bg_color resource
 * and the others in white. setTotalPage and setCurrentPage hold the state, and onDraw rebuilds a
 * circle bitmap for every dot on every pass and scales it into an 8dp square. mCurrentPage starts
 * at -1, so no dot is highlighted until a valid index is set.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.ResolutionUtil;

public class PageIndicatorView extends View {

    private Context mContext;
    private int mCurrentPage;
    private int mTotalPage;

    public PageIndicatorView(Context context) {
        super(context);
        mCurrentPage = -1;
        mTotalPage = 0;

        mContext = context;
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentPage = -1;
        mTotalPage = 0;

        mContext = context;
    }

    /**
     * Does not trigger a redraw. It clamps the current page to the new last index: a current page
     * of 4 with a total of 3 becomes 2, and a total of 0 gives -1.
     */
    public void setTotalPage(int nPageNum) {
        mTotalPage = nPageNum;
        if (mCurrentPage >= mTotalPage) {
            mCurrentPage = mTotalPage - 1;
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Out-of-range indexes are ignored, and a redraw happens only when the index actually changes.
     */
    public void setCurrentPage(int nPageIndex) {
        if (nPageIndex >= 0 && nPageIndex < mTotalPage) {
            if (mCurrentPage != nPageIndex) {
                mCurrentPage = nPageIndex;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint;
        Bitmap bmp;

        super.onDraw(canvas);

        //设置画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);

        // 获取view的可见区域
        Rect r = new Rect();
        this.getDrawingRect(r);
        int iconWidth = ResolutionUtil.dip2px(mContext, 8);
        int iconHeight = ResolutionUtil.dip2px(mContext, 8);
        int space = ResolutionUtil.dip2px(mContext, 15);

        //计算出开始绘制左边位置
        int x = (r.width() - (mTotalPage * iconWidth + (mTotalPage - 1) * space)) / 2;
        int y = (r.height() - iconHeight) / 2;

        for (int nIndex = 0; nIndex < mTotalPage; ++nIndex) {
            // Radius 8dp yields a 16dp bitmap, which drawBitmap scales down into the 8dp
            // destination rectangle.
            bmp = drawCirclePoint(0xffffffff, ResolutionUtil.dip2px(mContext, 8));
            if (nIndex == mCurrentPage) {
                iconWidth = ResolutionUtil.dip2px(mContext, 8);

                bmp = drawCirclePoint(getResources().getColor(R.color.bg_color), ResolutionUtil.dip2px(mContext, 8));
            } else {
                iconWidth = ResolutionUtil.dip2px(mContext, 8);
            }

            Rect r1 = new Rect();
            r1.left = x;
            r1.top = y;
            r1.right = x + iconWidth;
            r1.bottom = y + iconHeight;
            canvas.drawBitmap(bmp, null, r1, mPaint);
            x += (iconWidth + space);
        }
    }

    /**
     * Returns a new square ARGB bitmap, 2 * radius on each side, holding a filled anti-aliased
     * circle that touches all four edges.
     */
    public Bitmap drawCirclePoint(int color, int radius) {
        Bitmap OutBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Config.ARGB_8888);
        Canvas canvas = new Canvas(OutBitmap);

        Paint tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(color);
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setStrokeWidth(3);

        canvas.drawCircle(radius, radius, radius, tPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return OutBitmap;
    }

    /**
     * Returns an x-by-y bitmap filled with a rounded rectangle whose corner radius is
     * outerRadiusRat on both axes.
     */
    public Bitmap drawRoundRect(int x, int y, int color, int outerRadiusRat) {
        Bitmap OutBitmap = Bitmap.createBitmap(x, y, Config.ARGB_8888);
        Canvas canvas = new Canvas(OutBitmap);

        RectF outerRect = new RectF(0, 0, x, y);

        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setAntiAlias(true);
        tPaint.setColor(color);
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setStrokeWidth(3);

        canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, tPaint);

        canvas.save();
        canvas.restore();

        return OutBitmap;
    }
}
