/*
 * Draws an animated progress bar by showing only the left part of a drawable, sized to the current
 * percentage. setProgress picks a new target and a step. A main-looper message (42) then moves the
 * shown value toward the target every 40 ms. At 100 a second message (43) resets and hides the bar
 * after 200 ms. onLayout and the animation both keep the bar's visible width, its bounds, in step
 * with the shown value.
 */
package cn.renrira.msearch.view.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.renrira.msearch.R;

public class PageProgressView extends ImageView {

	/**
	 * Bound to the looper of the thread that builds the view.
	 */
	Handler handler;
	int progress;
	int targetProgress;
	int step;
	Rect bounds;

	public PageProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageProgressView(Context context) {
		super(context);
		init();
	}

	/**
	 * Shared by all constructors so the drawable, bounds and animation handler exist before any
	 * layout or setProgress call.
	 */
	private void init() {
		setImageResource(R.drawable.url_progress);
		bounds = new Rect(0, 0, 0, 0);
		progress = 0;
		targetProgress = 0;
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 42) {
					do {
						// Never overshoots the target. A target of 100 skips the animation and
						// jumps straight to full.
						progress = Math.min(targetProgress, progress + step);
						if (targetProgress == 100) {
							progress = 100;
						}
						if (progress == 100) {
							sendMessageDelayed(handler.obtainMessage(43), 200);
						} else {
							setVisibility(View.VISIBLE);
						}
						// Percent of the current width, e.g. 300 px at 40% gives right = 120.
						bounds.right = getWidth() * progress / 100;
						invalidate();
						// Schedules the next 40 ms step until the target is reached.
						if (progress < targetProgress) {
							sendMessageDelayed(handler.obtainMessage(42), 40);
						}
					} while (false);
				} else if (msg.what == 43) {
					do {
						targetProgress = 0;
						progress = 0;
						setVisibility(View.INVISIBLE);
					} while (false);
				}
			}
		};
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		bounds.left = 0;
		bounds.right = (right - left) * progress / 100;
		bounds.top = 0;
		bounds.bottom = bottom - top;
	}

	/**
	 * The previous target becomes the start point. Moving 20 to 80 gives step 6, so 10 ticks of 40
	 * ms. Moving 50 to 30 gives step max(1,-2)=1, and min(30,51) snaps straight to 30. Pending
	 * step messages are dropped first so that two animations never run at once.
	 */
	public void setProgress(int val) {
		progress = targetProgress;
		targetProgress = val;
		// 步长至少为1，否则动画无法推进
		step = Math.max(1, (targetProgress - progress) / 10);
		handler.removeMessages(42);
		handler.sendEmptyMessage(42);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Replaces ImageView drawing. The drawable is stretched into the current bounds, so only
		// the completed fraction is visible.
		drawable.setBounds(bounds);
		drawable.draw(canvas);
	}
}
