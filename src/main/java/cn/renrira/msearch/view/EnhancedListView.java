/*
 * Adds swipe-to-dismiss to a ListView by handling touches itself while an ItemViewFactory is set.
 * A down event picks the touched row and the view to move. Move events translate and fade that
 * view once the finger passes the touch slop. An up event decides from distance or fling speed
 * whether to slide the view off or spring it back. slideOutView counts running dismissals under
 * animationLock, and performDismiss collapses the row and queues its position in pendingDismisses
 * for its animator listeners. Gesture state is cleared when an up or cancel event ends.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 可以左右滑动删除列表项的ListView。滑出的项先横向移出、再收起高度，所有收起动画结束后，
 * 按位置从大到小对每个被删除的位置调用{@link ItemViewFactory#createItemView}。
 */
public class EnhancedListView extends ListView {

    /** Guards activeDismissCount and animatingViews, which animation callbacks change. */
    final Object animationLock = new Object();
    /** Dismiss animations still running. */
    int activeDismissCount = 0;
    /**
     * Views whose slide-out is running; slideOutView checks this list so the same view is not
     * dismissed twice.
     */
    final List<View> animatingViews = new ArrayList<View>();
    /** Dismissed positions waiting for the running animations, largest position first. */
    final SortedSet<PendingDismiss> pendingDismisses = new TreeSet<PendingDismiss>();
    PopupMode popupMode = PopupMode.SINGLE_POPUP;
    /** Item views made by the factory and not yet committed. */
    final List<ItemView> itemViews = new ArrayList<ItemView>();
    ItemViewFactory itemViewFactory;
    /** How many positions have been handed to the factory since the last reset. */
    int dismissedCount = 0;
    /** True while a finger scrolls the list; swiping is paused then. */
    boolean touchScrolling;

    private SwipeDirection swipeDirection = SwipeDirection.BOTH;
    /**
     * Id of the inner view to move; 0 means the whole row moves.
     */
    private int swipingLayout;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Duration in milliseconds of every slide, spring-back and collapse, taken from the platform's
     * short animation time.
     */
    private final long animationTime;
    /**
     * Starts at 1, not 0, because the alpha formula divides by it; onTouchEvent and onSizeChanged
     * replace it with the real width.
     */
    private int viewWidth = 1;

    private float downX;
    /**
     * Adapter position of the touched row with headers already subtracted, or INVALID_POSITION
     * when no swipe is under way.
     */
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    /**
     * swipeDownView is what moves and fades, and swipeDownChild is the whole row whose height
     * later collapses; they are the same view when no swiping layout is found.
     */
    private View swipeDownView;
    private View swipeDownChild;
    private VelocityTracker velocityTracker;

    public EnhancedListView(Context context) {
        this(context, null);
    }

    public EnhancedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public EnhancedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        setOnScrollListener(new ScrollStateListener(this));
    }

    /**
     * Items are dismissed by swiping only while a factory is set; it is told each dismissed
     * position.
     */
    public void setItemViewFactory(ItemViewFactory factory) {
        itemViewFactory = factory;
    }

    /**
     * @param layoutId id of the view inside each item that moves while swiping; the whole item
     *                 moves when it is missing
     */
    public void setSwipingLayout(int layoutId) {
        swipingLayout = layoutId;
    }

    /**
     * Drops the item views made so far; they can no longer be taken back.
     */
    public void commitPending() {
        itemViews.clear();
    }

    /**
     * Commits pending item views and forgets the dismiss count, for a freshly shown list.
     */
    public void reset() {
        commitPending();
        dismissedCount = 0;
    }

    /**
     * START accepts only negative (leftward) x values and END only positive ones, while BOTH, the
     * default, accepts every value. It is called with a velocity on up and with a distance on
     * move.
     */
    private boolean isSwipeDirectionValid(float xVelocity) {
        int rtlSign = 1;
        switch (swipeDirection) {
        case START:
            return xVelocity * rtlSign < 0;
        case END:
            return xVelocity * rtlSign > 0;
        default:
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no factory the list behaves as a plain ListView, and swipes are never started.
        if (itemViewFactory == null) {
            return super.onTouchEvent(ev);
        }
        // The width can still be 1 before the first size change, so it is read here when needed.
        if (viewWidth < 2) {
            viewWidth = getWidth();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            if (touchScrolling) {
                return super.onTouchEvent(ev);
            }
            // Finds the touched item
            Rect rect = new Rect();
            int[] listViewCoords = new int[2];
            getLocationOnScreen(listViewCoords);
            // Raw screen coordinates minus the list's screen position give list-local coordinates,
            // the same space as the children's hit rectangles.
            int x = (int) ev.getRawX() - listViewCoords[0];
            int y = (int) ev.getRawY() - listViewCoords[1];
            for (int i = getHeaderViewsCount(); i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        View swipingView = swipingLayout > 0 ? child.findViewById(swipingLayout) : null;
                        swipeDownView = swipingView != null ? swipingView : child;
                        swipeDownChild = child;
                        break;
                    }
                }
            }
            if (swipeDownView != null) {
                int position = getPositionForView(swipeDownView) - getHeaderViewsCount();
                Object item = position >= 0 ? getItemAtPosition(position + getHeaderViewsCount()) : null;
                // An item that implements Dismissable and refuses dismissal clears the touched
                // views, so no tracker is created and the list handles the whole gesture.
                if (item instanceof Dismissable && !((Dismissable) item).canDismiss()) {
                    swipeDownView = swipeDownChild = null;
                } else {
                    downX = ev.getRawX();
                    downPosition = position;
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
            }
            // The list still gets the down event for clicks and scrolling, and returning true
            // keeps the rest of the gesture coming to this view.
            super.onTouchEvent(ev);
            return true;
        }
        case MotionEvent.ACTION_UP: {
            if (velocityTracker == null) {
                break;
            }
            float deltaX = ev.getRawX() - downX;
            velocityTracker.addMovement(ev);
            velocityTracker.computeCurrentVelocity(1000);
            float velocityX = Math.abs(velocityTracker.getXVelocity());
            float velocityY = Math.abs(velocityTracker.getYVelocity());
            boolean dismiss = false;
            boolean dismissRight = false;
            // Dragging more than half the width dismisses in the drag direction; for example, a
            // width of 1080 and a deltaX of -600 passes 540 and slides left.
            if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                dismiss = true;
                dismissRight = deltaX > 0;
            } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX
                    && swiping && isSwipeDirectionValid(velocityTracker.getXVelocity())
                    && Math.abs(deltaX) >= viewWidth * 0.2f) {
                // A fling dismisses when its speed is within the platform limits, more horizontal
                // than vertical, in an allowed direction and at least a fifth of the width long
                // (216 pixels at a width of 1080); its direction comes from the velocity sign.
                dismiss = true;
                dismissRight = velocityTracker.getXVelocity() > 0;
            }
            if (dismiss) {
                slideOutView(swipeDownView, swipeDownChild, downPosition, dismissRight);
            } else if (swiping) {
                // When the swipe is not far or fast enough, the view slides back and turns opaque
                // again; the null listener drops any listener left on this view's animator.
                ViewPropertyAnimator.animate(swipeDownView).translationX(0).alpha(1).setDuration(animationTime).setListener(null);
            }
            velocityTracker.recycle();
            velocityTracker = null;
            downX = 0;
            swipeDownView = null;
            swipeDownChild = null;
            downPosition = INVALID_POSITION;
            if (swiping) {
                swiping = false;
                // The swipe consumed the gesture, so the list must not take it as a click
                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (velocityTracker == null || touchScrolling) {
                break;
            }
            velocityTracker.addMovement(ev);
            float deltaX = ev.getRawX() - downX;
            if (isSwipeDirectionValid(deltaX)) {
                // Stops an enclosing parent from taking over the gesture as soon as a drag begins,
                // even before the slop is passed.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                    requestDisallowInterceptTouchEvent(true);
                    // Cancels the list's own handling of the touch, which unhighlights the item
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            } else {
                // A swipe the wrong way starts over from here
                downX = ev.getRawX();
                deltaX = 0;
            }
            if (swiping) {
                ViewHelper.setTranslationX(swipeDownView, deltaX);
                // Opacity falls twice as fast as the drag; with a width of 1080, a drag of 270
                // pixels gives 0.5 and one of 540 or more gives 0.
                ViewHelper.setAlpha(swipeDownView, Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                // The event is consumed so the list does not scroll vertically while a row is
                // being dragged.
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            if (velocityTracker != null) {
                // On cancel a dragged view springs back, and the gesture state is cleared as it is
                // on up.
                if (swipeDownView != null && swiping) {
                    ViewPropertyAnimator.animate(swipeDownView).translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                swipeDownView = null;
                swipeDownChild = null;
                downPosition = INVALID_POSITION;
                swiping = false;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the swiped view out to one side, then collapses its item.
     */
    private void slideOutView(View view, View childView, int position, boolean toRightSide) {
        synchronized (animationLock) {
            // A view that is already sliding out is ignored, so a second dismiss of it cannot
            // count it twice.
            if (animatingViews.contains(view)) {
                return;
            }
            // Counted under the lock before the animation starts, so the count is already raised
            // when its listener runs.
            ++activeDismissCount;
            animatingViews.add(view);
        }
        ViewPropertyAnimator.animate(view).translationX(toRightSide ? viewWidth : -viewWidth).alpha(0)
                .setDuration(animationTime).setListener(new DismissAnimatorListener(this, view, childView, position));
    }

    /**
     * Collapses the item's height to 1px and records the position as pending; the last running
     * collapse hands all pending positions to the factory.
     */
    void performDismiss(View dismissView, View listItemView, int position) {
        ViewGroup.LayoutParams lp = listItemView.getLayoutParams();
        // The layout height is captured before the collapse starts and handed to
        // PendingDismissListener.
        int originalLayoutHeight = lp.height;
        int originalHeight = listItemView.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);
        animator.addListener(new PendingDismissListener(this, dismissView, originalLayoutHeight));
        animator.addUpdateListener(new HeightUpdateListener(this, lp, listItemView));
        // Queued before start, so the position is already pending when the animation's listeners
        // run.
        pendingDismisses.add(new PendingDismiss(this, position, dismissView, listItemView));
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clamped to at least 1 so a zero width never becomes a divisor.
        viewWidth = Math.max(1, w);
    }
}
