/*
 * Moves a layer between two rest offsets by scrolling it: openLayer and closeLayer go through
 * switchLayer, which notifies listeners and then either jumps or starts the Scroller, whose steps
 * computeScroll applies each frame until completeScroll sends the finished callbacks.
 * onInterceptTouchEvent decides whether a gesture is a horizontal drag, onTouchEvent follows the
 * finger, and on release the chosen state and fling velocity go back to switchLayer. While
 * mScrolling is set, computeScroll owns the offset and onSizeChanged leaves it alone.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer that slides in from the right edge over the views below it. Opened, it rests at scroll
 * x 0; closed, it is scrolled its full width to the right, out of sight. While sliding is enabled
 * the user can drag it back to the right to close it.
 */
public class SlidingLayer extends FrameLayout {

    /**
     * Told when the layer starts to open or close, and when it has finished.
     */
    public interface OnInteractListener {
        /**
         * Sent when a switch toward open starts, before any movement.
         */
        void onOpen();

        void onClose();

        /**
         * Sent once the layer rests open, at once after a jump or when the animation ends.
         */
        void onOpened();

        void onClosed();
    }

    private static final int MAX_SCROLLING_DURATION = 600; // ms

    /**
     * Quintic ease-out that is fast at first and then slows to a stop; for example t = 0.5 gives
     * (-0.5)^5 + 1 = 0.96875, so nearly all the distance is covered in half the time.
     */
    private static final Interpolator sMenuInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return (float) Math.pow(t, 5) + 1.0f;
        }
    };

    private final Scroller mScroller;
    /**
     * Callbacks are sent to a copy of this list, so a listener may add listeners while being
     * notified.
     */
    private final List<OnInteractListener> mListeners = new ArrayList<OnInteractListener>();
    /**
     * Holds the target state from the start of a switch, not from its end.
     */
    private boolean mIsOpen;
    private boolean mScrolling;
    private boolean mEnabled = true;

    private boolean mIsDragging;
    /**
     * Set when a gesture moves vertically past the slop first, and blocks interception until the
     * gesture ends.
     */
    private boolean mIsUnableToDrag;
    private float mInitialX;
    private float mLastX;
    private float mInitialY;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private VelocityTracker mVelocityTracker;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, sMenuInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void addOnInteractListener(OnInteractListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isOpened() {
        return mIsOpen;
    }

    public void setSlidingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mEnabled;
    }

    public void openLayer(boolean animated) {
        openLayer(animated, false);
    }

    /**
     * @param force run even when the layer is already open
     */
    public void openLayer(boolean animated, boolean force) {
        switchLayer(true, animated, force, 0);
    }

    public void closeLayer(boolean animated) {
        closeLayer(animated, false);
    }

    /**
     * @param force run even when the layer is already closed
     */
    public void closeLayer(boolean animated, boolean force) {
        switchLayer(false, animated, force, 0);
    }

    /**
     * Closed rest offset; it depends on the width, so it is 0 before layout.
     */
    private int closedScrollX() {
        return -getWidth();
    }

    private void switchLayer(boolean open, boolean animated, boolean force, int velocity) {
        // A repeated request is ignored only when the layer is at rest; during an animation, or
        // when forced, it restarts the move.
        if (!force && open == mIsOpen && !mScrolling) {
            return;
        }
        mIsOpen = open;
        for (OnInteractListener l : new ArrayList<OnInteractListener>(mListeners)) {
            if (open) {
                l.onOpen();
            } else {
                l.onClose();
            }
        }
        int destX = open ? 0 : closedScrollX();
        // Without a width there is nothing to animate, so the layer jumps and the finished
        // callbacks come at once.
        if (animated && getWidth() > 0) {
            smoothScrollTo(destX, velocity);
        } else {
            mScroller.abortAnimation();
            scrollTo(destX, 0);
            completeScroll();
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            completeScroll();
            return;
        }
        mScrolling = true;
        int width = Math.max(1, getWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a fling the time is four times what the velocity alone would need; for example
            // dx 300 px at 4000 px/s gives 4 × 75 = 300 ms.
            duration = 4 * Math.round(1000 * Math.abs(dx / (float) velocity));
        } else {
            // Otherwise time follows distance: 500 px on a 1000 px layer takes 300 ms.
            duration = (int) (MAX_SCROLLING_DURATION * Math.abs(dx) / (float) width);
        }
        // Both cases are capped, so 300 px at 2000 px/s (4 × 150 = 600) or any full-width move
        // lasts at most 600 ms.
        duration = Math.min(duration, MAX_SCROLLING_DURATION);
        mScroller.startScroll(sx, 0, dx, 0, duration);
        invalidate();
    }

    private void completeScroll() {
        mScrolling = false;
        for (OnInteractListener l : new ArrayList<OnInteractListener>(mListeners)) {
            if (mIsOpen) {
                l.onOpened();
            } else {
                l.onClosed();
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each step schedules another frame; once computeScrollOffset reports no more steps,
        // completeScroll sends the finished callbacks.
        if (mScrolling) {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                invalidate();
            } else {
                completeScroll();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The closed offset changes with width, so a resting layer is re-placed; during an
        // animation the Scroller keeps its old target.
        if (!mScrolling) {
            scrollTo(mIsOpen ? 0 : closedScrollX(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabled) {
            return false;
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mInitialX = mLastX = ev.getX();
            mInitialY = ev.getY();
            mIsUnableToDrag = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mIsUnableToDrag) {
                break;
            }
            float dx = ev.getX() - mInitialX;
            float dy = Math.abs(ev.getY() - mInitialY);
            // Horizontal movement past the slop that outweighs the vertical makes this a drag, and
            // returning true takes the rest of the gesture from the children.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy) {
                mIsDragging = true;
                mLastX = ev.getX();
            } else if (dy > mTouchSlop) {
                mIsUnableToDrag = true;
            }
            break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the layer is closed and not already dragging, only a down event is handled and
        // other events are not consumed.
        if (!mEnabled || (!mIsDragging && ev.getAction() != MotionEvent.ACTION_DOWN && !mIsOpen)) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mInitialX = mLastX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mIsDragging && Math.abs(ev.getX() - mInitialX) > mTouchSlop) {
                mIsDragging = true;
            }
            if (mIsDragging) {
                // A finger moving right lowers scrollX toward closed: with width 800 and scrollX
                // -100, 30 px to the right gives -130, clamped to [-800, 0].
                float delta = mLastX - ev.getX();
                mLastX = ev.getX();
                int x = (int) (getScrollX() + delta);
                x = Math.max(closedScrollX(), Math.min(0, x));
                scrollTo(x, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mIsDragging) {
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getXVelocity();
                boolean open;
                // A fast enough fling decides by direction: leftward opens, rightward closes.
                if (Math.abs(velocity) > mMinimumVelocity) {
                    open = velocity < 0;
                } else {
                    // Otherwise it opens when less than half is hidden: at width 800, scrollX -300
                    // stays open and -500 closes.
                    open = -getScrollX() < getWidth() / 2;
                }
                // Forced, so a release that keeps the state still animates back to the rest
                // position.
                switchLayer(open, true, true, velocity);
            }
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mIsDragging) {
                switchLayer(mIsOpen, true, true, 0);
            }
            endDrag();
            break;
        }
        return true;
    }

    private void endDrag() {
        mIsDragging = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
