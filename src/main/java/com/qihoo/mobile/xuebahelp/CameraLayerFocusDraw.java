/*
 * Draws one of two overlays over the camera preview: an outlined focus frame in a given colour, or
 * a black fill from the left edge to a given x. Each setter stores its state and calls invalidate,
 * and onDraw paints from those fields. Each setter empties the other overlay, so only one shows at
 * a time.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照界面上的对焦框图层：画出对焦框（对焦中白色，成功绿色，失败红色），
 * 或在处理照片时用黑色盖住取景区域
 */
public class CameraLayerFocusDraw extends View {
	private static final int FOCUS_CLEAR_DELAY_MS = 1000;

	private final Rect _focusRect = new Rect();
	private int _focusColor = Color.WHITE;
	/**
	 * -1 means no black layer; 0 or more is the right edge of the fill, in view pixels.
	 */
	private int _fullLayerRight = -1;
	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable _clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearDraw();
		}
	};

	public CameraLayerFocusDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 画对焦框
	 *
	 * @param rect      对焦区域
	 * @param color     框的颜色
	 * @param autoClear 对焦已有结果，稍后自动清除对焦框
	 */
	public void drawFocusRect(Rect rect, int color, boolean autoClear) {
		// Cancels an earlier pending auto-clear, so it cannot erase this newer frame.
		removeCallbacks(_clearRunnable);
		// Copies the values, so the caller may reuse its Rect afterwards.
		_focusRect.set(rect);
		_focusColor = color;
		_fullLayerRight = -1;
		invalidate();
		if (autoClear) {
			postDelayed(_clearRunnable, FOCUS_CLEAR_DELAY_MS);
		}
	}

	/**
	 * 用黑色盖住从左边到right的区域
	 */
	public void drawFullLayer(int right) {
		removeCallbacks(_clearRunnable);
		_focusRect.setEmpty();
		_fullLayerRight = right;
		invalidate();
	}

	public void clearDraw() {
		removeCallbacks(_clearRunnable);
		_focusRect.setEmpty();
		_fullLayerRight = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (_fullLayerRight >= 0) {
			_paint.setStyle(Paint.Style.FILL);
			_paint.setColor(Color.BLACK);
			canvas.drawRect(0, 0, _fullLayerRight, getHeight(), _paint);
		}
		if (!_focusRect.isEmpty()) {
			_paint.setStyle(Paint.Style.STROKE);
			// Three density-independent pixels; on a screen of density 3 the stroke is 9 pixels
			// wide.
			_paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
			_paint.setColor(_focusColor);
			canvas.drawRect(_focusRect, _paint);
		}
	}
}
