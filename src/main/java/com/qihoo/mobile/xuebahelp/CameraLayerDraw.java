/*
 * Draws a camera viewfinder overlay on a transparent view. `onDraw` first wipes the canvas. It
 * then paints a mask chosen by `mOverMode` from the rectangles passed to `setCameraRect`, and
 * finally a white border whose thickness `startPhotoAnim` animates. The animation runs in two
 * parts: a `Timer` thread posts a message every 10 ms, and the `Handler`, created with the view,
 * changes `_animBorder` and calls `invalidate`. Until `setCameraRect` supplies non-empty
 * rectangles, only the cleared canvas shows.
 */
package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class CameraLayerDraw extends View {
	public static final int DRAW_MODE_TRANS = 1;
	public static final int DRAW_MODE_OVERMODE = 2;
	public static final int DRAW_MODE_CAMERA = 3;
	/**
	 * Outer area framed by the mask and the animated border. `setCameraRect` replaces this with
	 * the caller's own `Rect` object, so later edits by the caller show up on the next draw.
	 */
	private Rect _mainRect = new Rect();
	/**
	 * Inner camera frame whose corners get the bracket marks in camera mode.
	 */
	private Rect _rect = new Rect();
	/**
	 * Thickness in pixels of the mask band along each edge of `_mainRect` in camera mode.
	 */
	private int _emptyWidth;
	private final int maskRightColor;
	private final int maskRightNewColor;
	private int mOverMode = DRAW_MODE_CAMERA;
	/**
	 * Current white border thickness in pixels, stepped by 2 per timer tick.
	 */
	private int _animBorder = 0;
	private boolean _animBorderForward = true;
	private Handler _handler;
	private TimerTask _task;
	private Timer _timer;

	@SuppressLint("HandlerLeak")
	public CameraLayerDraw(Context con, AttributeSet set) {
		super(con, set);
		Resources res = getResources();
		maskRightColor = res.getColor(R.color.xueba_view_right_mask);
		maskRightNewColor = res.getColor(R.color.xueba_view_right_new_mask);

		// Grows the white border up to its maximum, then shrinks it back and stops the timer
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// From 0 the border steps 0→2→…→30→32. At 32 the direction flips, then it steps
				// 32→30→…→0, and at 0 the timer is cancelled. The peak is 32 px, with about 33
				// ticks each way at 10 ms per tick.
				if (true == _animBorderForward) {
					if (_animBorder <= 30) {
						_animBorder += 2;
					} else {
						_animBorderForward = false;
					}
				} else {
					if (_animBorder >= 2) {
						_animBorder -= 2;
					} else {
						_timer.cancel();
					}
				}

				invalidate();
				super.handleMessage(msg);
			}
		};
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		
		if (null != canvas) {
			// Drawing `TRANSPARENT` with the default blend leaves old pixels in place, so the
			// `CLEAR` pass is what empties the canvas. Switching to `SRC` makes the later fills
			// replace pixels, mask alpha included, instead of blending.
			canvas.drawColor(Color.TRANSPARENT);
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(p);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			drawCameraRect(canvas, p);
			drawAnimRect(canvas, p);
		}
	}

	public void drawCameraRect(Canvas canvas, Paint p) {
		if (null != canvas) {
			Rect r = _rect;
			Rect mainr = _mainRect;
			// Both rects start empty, so nothing but the clear is drawn until `setCameraRect`
			// gives usable ones. A mode value other than the three constants draws no mask.
			if (false == r.isEmpty() && false == mainr.isEmpty()) {
				if (DRAW_MODE_OVERMODE == mOverMode) {
					p.setColor(Color.BLACK);
					p.setStyle(Paint.Style.FILL);
					// Covers the rectangle given by the view's bounds as reported by `getLeft`,
					// `getTop`, `getRight` and `getBottom`.
					canvas.drawRect(getLeft(), getTop(), getRight(),
							getBottom(), p);
				} else if (DRAW_MODE_TRANS == mOverMode) {
					p.setColor(maskRightColor);
					p.setStyle(Paint.Style.FILL);
					canvas.drawRect(getLeft(), getTop(), getRight(),
							getBottom(), p);
				} else if (DRAW_MODE_CAMERA == mOverMode) {
					int iLineWidth = 3;
					int borderlen = 60;
					int ew = _emptyWidth;
					p.setColor(maskRightColor);
					p.setStyle(Paint.Style.FILL);

					// Four bands of width `ew` frame `mainr`: top and bottom span the full width,
					// and left and right fill the gap between them. For example, with `mainr`
					// (0,0,1000,1000) and `ew` 100, the open middle runs from 99 to 901 on each
					// axis.
					canvas.drawRect(mainr.left, mainr.top, mainr.right,
							mainr.top + ew - 1, p);
					canvas.drawRect(mainr.left, mainr.top + ew - 1, mainr.left
							+ ew - 1, mainr.bottom - 1, p);
					canvas.drawRect(mainr.right - ew + 1, mainr.top + ew - 1,
							mainr.right, mainr.bottom - 1, p);
					canvas.drawRect(mainr.left, mainr.bottom - ew + 1,
							mainr.right, mainr.bottom, p);


					// Each corner of `r` gets two 3 px strokes, 60 px long, along its edges. The
					// ±1 offsets stretch the strokes so the pairs meet at the corner.
					p.setColor(maskRightNewColor);
					p.setStyle(Paint.Style.STROKE);
					p.setStrokeWidth(iLineWidth);

					canvas.drawLine(r.left - 1, r.top, r.left + borderlen,
							r.top, p);
					canvas.drawLine(r.left, r.top + 1, r.left, r.top
							+ borderlen, p);

					canvas.drawLine(r.left, r.bottom - borderlen, r.left,
							r.bottom + 1, p);
					canvas.drawLine(r.left - 1, r.bottom, r.left + borderlen,
							r.bottom, p);

					canvas.drawLine(r.right - borderlen, r.bottom, r.right + 1,
							r.bottom, p);
					canvas.drawLine(r.right, r.bottom + 1, r.right, r.bottom
							- borderlen, p);

					canvas.drawLine(r.right, r.top - 1, r.right, r.top
							+ borderlen, p);
					canvas.drawLine(r.right - 1, r.top, r.right - borderlen,
							r.top, p);
				}
			}
		}
	}

	public void drawAnimRect(Canvas canvas, Paint p) {
		if (null != canvas) {
			Rect mainr = _mainRect;
			if (false == mainr.isEmpty()) {

				// Same band layout as the camera mask but with thickness `_animBorder`. At 0 every
				// band is empty, so the border is invisible outside the animation.
				int ew = _animBorder;
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.FILL);

				canvas.drawRect(mainr.left, mainr.top, mainr.right, mainr.top
						+ ew, p);
				canvas.drawRect(mainr.left, mainr.top + ew, mainr.left + ew,
						mainr.bottom, p);
				canvas.drawRect(mainr.right - ew, mainr.top + ew, mainr.right,
						mainr.bottom, p);
				canvas.drawRect(mainr.left, mainr.bottom - ew, mainr.right,
						mainr.bottom, p);
			}
		}
	}

	public void setOverMode(int mode) {
		mOverMode = mode;
		invalidate();
	}

	void clearDraw() {
	};

	/**
	 * Does not invalidate, so the new rectangles appear only on the next redraw.
	 */
	public void setCameraRect(Rect Camerar, Rect Mainr, int emptyWidth) {
		_mainRect = Mainr;
		_rect = Camerar;
		_emptyWidth = emptyWidth;
	};

	/**
	 * Replaces any running timer with a new one that ticks immediately and then every 10 ms. The
	 * `TimerTask` only sends a message, so the border change and redraw happen on the `Handler`'s
	 * thread. `_animBorder` is not reset here; a finished run leaves it at 0.
	 */
	public void startPhotoAnim() {
		_animBorderForward = true;
		_task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				_handler.sendMessage(message);
			}
		};
		if (null != _timer) {
			_timer.cancel();
		}
		_timer = new Timer();
		_timer.schedule(_task, 0, 10);
	}
};
