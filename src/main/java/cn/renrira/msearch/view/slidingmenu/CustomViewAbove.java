/*
 * Forms the content layer of a SlidingMenu: a one-child ViewGroup whose horizontal scroll uncovers
 * the menu behind it. A negative scroll x moves the content right, from 0 when closed to minus the
 * menu width when open. Touch interception decides whether a gesture may drag the content;
 * onTouchEvent scrolls it, and on release a fling or the half-open mark picks the end state.
 * setOpen then either jumps or animates the Scroller, whose frames computeScroll applies. scrollTo
 * reports every offset to the menu, and completeScroll reports each open or closed change once.
 * dispatchDraw paints the dimming and the shadow in the uncovered strip.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The content layer of a SlidingMenu. It scrolls right to uncover the menu behind it, draws the
 * shadow at its left edge and dims the uncovered menu while it is partly closed.
 */
public class CustomViewAbove extends ViewGroup {

	/**
	 * Told when the user starts and ends dragging the content.
	 */
	public interface OnDragListener {
		void onStartDrag();

		void onEndDrag();
	}

	/**
	 * Longest settle time in ms, used for a full menu-width move; shorter moves take a
	 * proportional share.
	 */
	private static final int MAX_SETTLE_DURATION = 600; // ms

	/**
	 * Quintic ease-out, (t-1)^5+1: 0 at t=0, 1 at t=1 and already 0.96875 at t=0.5, so settling
	 * starts fast and slows at the end.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * The menu supplies the behind width and receives the scroll and open/closed notifications.
	 */
	private final SlidingMenu menu;
	private View content;
	private final Scroller scroller;
	/**
	 * open is the target state set by setOpen and can be true while the animation is still
	 * running; scrolling is true only while the Scroller drives the offset.
	 */
	private boolean open;
	private boolean scrolling;
	/** The state last reported to the open/closed listeners, so each change is reported once. */
	private boolean reportedOpen;

	private Drawable shadowDrawable;
	private int shadowWidth;
	private boolean fadeEnabled;
	private float fadeDegree;
	private final Paint fadePaint = new Paint();

	/**
	 * One of SlidingMenu's touch mode constants; it only matters while the menu is closed.
	 */
	private int touchMode = SlidingMenu.TOUCHMODE_MARGIN;
	private boolean enabled = true;
	private boolean dragging;
	private boolean beingTouched;
	private float lastMotionX;
	private float initialMotionX;
	/**
	 * Pixels a finger must move along x from its down point before the gesture counts as a drag.
	 */
	private final int touchSlop;
	private final int marginThreshold;
	private VelocityTracker velocityTracker;
	private OnDragListener dragListener;

	CustomViewAbove(Context context, SlidingMenu menu) {
		super(context);
		this.menu = menu;
		scroller = new Scroller(context, sInterpolator);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48 dp converted to pixels; at density 2.0 a closed menu can only be dragged open from
		// the leftmost 96 px.
		marginThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		// ViewGroup skips drawing itself by default; clearing the flag lets this layer draw as a
		// normal view.
		setWillNotDraw(false);
	}

	void setContent(View v) {
		// The layer holds at most one child, so the previous content is removed before the new one
		// is added.
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content);
	}

	View getContent() {
		return content;
	}

	void setShadowDrawable(Drawable d) {
		shadowDrawable = d;
		invalidate();
	}

	void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	void setFadeEnabled(boolean b) {
		fadeEnabled = b;
	}

	void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	void setTouchMode(int mode) {
		touchMode = mode;
	}

	void setSlidingEnabled(boolean b) {
		enabled = b;
	}

	boolean isSlidingEnabled() {
		return enabled;
	}

	public void setOnDragListener(OnDragListener l) {
		dragListener = l;
	}

	boolean isMenuOpen() {
		return open;
	}

	/** Scroll x of the open state: the content moves right by the menu width. */
	private int openScrollX() {
		// Behind width 600 gives -600, which shifts the content 600 px to the right.
		return -menu.getBehindWidth();
	}

	/** 0 when closed, 1 when the menu is fully uncovered. */
	float getPercentOpen() {
		int width = menu.getBehindWidth();
		// Before the menu has a width the ratio is undefined, so the layer counts as closed.
		if (width == 0) {
			return 0;
		}
		// scrollX -300 with width 600 gives 0.5; the result is clamped to 0..1.
		return Math.min(1f, Math.max(0f, -getScrollX() / (float) width));
	}

	void setOpen(boolean open, boolean animate) {
		// dispatchOpen fires as soon as opening is requested; dispatchOpened and dispatchClosed
		// come later from completeScroll, and closing has no early event.
		boolean changed = this.open != open;
		this.open = open;
		if (changed && open) {
			menu.dispatchOpen();
		}
		int target = open ? openScrollX() : 0;
		// A view not yet laid out cannot animate, so it jumps and reports at once.
		if (!animate || getWidth() == 0) {
			scroller.abortAnimation();
			scrollTo(target, 0);
			completeScroll();
			return;
		}
		int dx = target - getScrollX();
		if (dx == 0) {
			completeScroll();
			return;
		}
		// Duration scales with distance: dx 300 with width 600 gives 300 ms, and the result never
		// exceeds 600; Math.max(1, ...) avoids a division by zero.
		int duration = Math.min(MAX_SETTLE_DURATION,
				(int) (MAX_SETTLE_DURATION * Math.abs(dx) / (float) Math.max(1, menu.getBehindWidth())));
		scrolling = true;
		scroller.startScroll(getScrollX(), 0, dx, 0, duration);
		invalidate();
	}

	/**
	 * Ends the animation state and reports open or closed only when it differs from the last
	 * report.
	 */
	private void completeScroll() {
		scrolling = false;
		if (open == reportedOpen) {
			return;
		}
		reportedOpen = open;
		if (open) {
			menu.dispatchOpened();
		} else {
			menu.dispatchClosed();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's position and invalidates so another frame follows; the
		// frame after it finishes calls completeScroll.
		if (scrolling) {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				invalidate();
			} else {
				completeScroll();
			}
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every offset change, whether animated, dragged or from layout, goes through here so the
		// menu can follow the content.
		super.scrollTo(x, y);
		menu.onAboveScrolled(x);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED; the
		// content is then forced to exactly that size.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null) {
			// The content fills the layer at the origin; the layer's scroll, not the child's
			// position, moves it.
			content.layout(0, 0, r - l, b - t);
		}
		// Re-applies the open offset, for example after the menu width changes, but not
		// mid-animation, where it would fight the Scroller.
		if (open && !scrolling) {
			scrollTo(openScrollX(), 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int height = getHeight();
		// The area left of x=0 shows the menu behind; the shadow and the dimming are drawn there.
		if (fadeEnabled && getScrollX() < 0) {
			// Dimming fades as the menu opens: fadeDegree 0.6 at half open gives 0.6*255*0.5 = 76,
			// and a fully open menu gets alpha 0.
			int alpha = (int) (fadeDegree * 255 * (1 - getPercentOpen()));
			if (alpha > 0) {
				fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
				// In scrolled coordinates the strip from scrollX to 0 is exactly the uncovered
				// menu area.
				canvas.drawRect(getScrollX(), 0, 0, height, fadePaint);
			}
		}
		if (shadowDrawable != null && shadowWidth > 0) {
			// The shadow sits just left of the content's left edge, x from -shadowWidth to 0, and
			// moves with the scroll.
			shadowDrawable.setBounds(-shadowWidth, 0, 0, height);
			shadowDrawable.draw(canvas);
		}
	}

	/**
	 * x is relative to this layer's frame; when open, the content begins at -scrollX, so with
	 * scrollX -600 a touch at 650 may close the menu and one at 500, over the menu, may not.
	 */
	private boolean allowDragStart(float x) {
		if (!enabled) {
			return false;
		}
		if (open) {
			// Only the uncovered content strip can close an open menu
			return x >= -getScrollX();
		}
		switch (touchMode) {
		case SlidingMenu.TOUCHMODE_FULLSCREEN:
			return true;
		case SlidingMenu.TOUCHMODE_MARGIN:
			return x <= marginThreshold;
		default:
			// Any other touch mode never drags a closed menu open.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Up or cancel always resets the drag state and gives the gesture back to the children.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			beingTouched = allowDragStart(ev.getX());
			lastMotionX = initialMotionX = ev.getX();
			// Taking the down on the uncovered content sends the rest of the gesture to
			// onTouchEvent, whose ACTION_UP closes the menu.
			if (open && beingTouched) {
				// A tap on the uncovered content closes the menu
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// lastMotionX is reset when the drag starts, so the slop distance is not applied to
			// the scroll.
			if (beingTouched && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
				startDrag();
				lastMotionX = ev.getX();
			}
			break;
		}
		// Once dragging, the remaining events go to this view's onTouchEvent instead of the
		// children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gestures that started outside the allowed area are declined here.
		if (!beingTouched && !dragging) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				// The finger moving 20 px right gives delta -20, scrollX drops and the content
				// follows the finger; the result is clamped between fully open and closed.
				float delta = lastMotionX - ev.getX();
				lastMotionX = ev.getX();
				int x = (int) (getScrollX() + delta);
				x = Math.max(openScrollX(), Math.min(0, x));
				scrollTo(x, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				boolean toOpen;
				// Velocity is in px/s because of computeCurrentVelocity(1000); a fast enough
				// rightward fling opens and a leftward one closes, and slower releases settle
				// toward whichever end is nearer.
				if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
					toOpen = velocity > 0;
				} else {
					toOpen = getPercentOpen() > 0.5f;
				}
				// The drag listener hears onEndDrag before the settle starts; the second endDrag
				// below then finds nothing left to clear.
				endDrag();
				setOpen(toOpen, true);
			} else if (open) {
				// A tap on the uncovered content, with no drag, closes an open menu.
				setOpen(false, true);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag settles back to the state it had before.
				setOpen(open, true);
			}
			endDrag();
			break;
		}
		return true;
	}

	private void startDrag() {
		if (!dragging) {
			dragging = true;
			if (dragListener != null) {
				dragListener.onStartDrag();
			}
		}
	}

	/**
	 * onEndDrag fires only if a drag had started; the VelocityTracker, obtained lazily in
	 * onTouchEvent, is recycled here.
	 */
	private void endDrag() {
		if (dragging && dragListener != null) {
			dragListener.onEndDrag();
		}
		dragging = false;
		beingTouched = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
