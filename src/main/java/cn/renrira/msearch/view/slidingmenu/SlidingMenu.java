package cn.renrira.msearch.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A menu that lies behind the content and is uncovered by sliding the content to the right,
 * either from code (toggle, showMenu, showContent) or by dragging.
 */
public class SlidingMenu extends RelativeLayout {

	/** The menu is on the left of the content; the only side this menu supports. */
	public static final int LEFT = 0;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout viewBehind;
	private final CustomViewAbove viewAbove;
	private int mode = LEFT;
	private int behindOffset;
	private float behindScrollScale = 0.33f;

	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewBehind = new FrameLayout(context);
		addView(viewBehind, behindParams);
		LayoutParams aboveParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewAbove = new CustomViewAbove(context, this);
		addView(viewAbove, aboveParams);
	}

	public void setContent(View view) {
		viewAbove.setContent(view);
		showContent(false);
	}

	public View getContent() {
		return viewAbove.getContent();
	}

	public void setMenu(View v) {
		viewBehind.removeAllViews();
		viewBehind.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return viewBehind.getChildCount() > 0 ? viewBehind.getChildAt(0) : null;
	}

	/**
	 * Only LEFT is supported.
	 */
	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT");
		}
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setSlidingEnabled(boolean b) {
		viewAbove.setSlidingEnabled(b);
	}

	public boolean isSlidingEnabled() {
		return viewAbove.isSlidingEnabled();
	}

	/**
	 * @param i width in pixels of the content that stays visible while the menu is open
	 */
	public void setBehindOffset(int i) {
		behindOffset = i;
		requestLayout();
	}

	/** Width of the uncovered menu when open. */
	int getBehindWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/**
	 * @param f how far the menu moves relative to the content, 0 (still) to 1 (moves with it)
	 */
	public void setBehindScrollScale(float f) {
		if (f < 0 || f > 1) {
			throw new IllegalStateException("ScrollScale must be between 0 and 1");
		}
		behindScrollScale = f;
	}

	public void setShadowDrawable(int resId) {
		viewAbove.setShadowDrawable(getContext().getResources().getDrawable(resId));
	}

	public void setShadowWidth(int pixels) {
		viewAbove.setShadowWidth(pixels);
	}

	public void setFadeEnabled(boolean b) {
		viewAbove.setFadeEnabled(b);
	}

	public void setFadeDegree(float f) {
		if (f > 1.0f || f < 0.0f) {
			throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		viewAbove.setFadeDegree(f);
	}

	/**
	 * @param i TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE
	 */
	public void setTouchModeAbove(int i) {
		if (i != TOUCHMODE_FULLSCREEN && i != TOUCHMODE_MARGIN && i != TOUCHMODE_NONE) {
			throw new IllegalStateException("TouchMode must be set to either"
					+ "TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
		}
		viewAbove.setTouchMode(i);
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		viewAbove.setOpen(true, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		viewAbove.setOpen(false, animate);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public boolean isMenuShowing() {
		return viewAbove.isMenuOpen();
	}

	public void setOnDragListener(CustomViewAbove.OnDragListener listener) {
		viewAbove.setOnDragListener(listener);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	void dispatchOpen() {
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	void dispatchOpened() {
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	void dispatchClosed() {
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	/**
	 * Moves the menu by behindScrollScale of the content's movement, so it slides in more slowly.
	 */
	void onAboveScrolled(int aboveScrollX) {
		int width = getBehindWidth();
		viewBehind.scrollTo((int) ((aboveScrollX + width) * behindScrollScale), 0);
		viewBehind.setVisibility(aboveScrollX == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
