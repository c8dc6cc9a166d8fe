/*
 * A list that shows a header when pulled down at the top and a footer when pulled up at the end.
 * It changes the header's visible height or the footer's bottom margin as the finger moves. On
 * release it may start a refresh or a load-more, then animates the header or footer back. The
 * animation runs through one Scroller read in computeScroll, with mScrollBack choosing the target.
 * mPullRefreshing and mPullLoading stay set until stopRefresh or stopLoadMore clears them, and
 * while set they block a second refresh or load-more.
 */
package cn.renrira.mshaking.sdk.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.Scroller;

import cn.renrira.mshaking.sdk.view.xlistview.internal.PLA_AbsListView;

/**
 * The waterfall list with pull-to-refresh and load-more: pulling down at the top and letting go
 * past the header's height calls onRefresh; pulling up at the end past PULL_LOAD_MORE_DELTA (or
 * tapping the footer) calls onLoadMore. stopRefresh and stopLoadMore end those states.
 */
public class XListView extends PLA_AbsListView {

    /** Told when the user asks for a refresh or for more items. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Values of mScrollBack, telling computeScroll whether the Scroller drives the header height
     * or the footer margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Milliseconds for each scroll-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /** Pulled past the end by more than this, the footer loads more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** The header and footer move by the pull divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no gesture is tracked; it is reset on release, and the first event after that seeds
     * it.
     */
    private float mLastY = -1;
    /** Whether the current gesture moved the header or the footer. */
    private boolean mPulled = false;
    private Scroller mScroller;
    /**
     * Set just before each startScroll; a header and a footer animation never run at once.
     */
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Makes setAdapter add the footer only the first time it is called.
     */
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new XListViewHeader(context);
        // The header is attached now, but the footer only in setAdapter.
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        // Hidden until setPullLoadEnable(true).
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, as the last view.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any load-more left running, so the footer starts again in its normal
            // state.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Shows the header in its refreshing state, as a started refresh does. */
    public void refreshing() {
        if (!mEnablePullRefresh) {
            return;
        }
        // Only the header's look and state change here; onRefresh is not called.
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        mHeaderView.setVisiableHeight(mHeaderView.getContentHeight());
    }

    /** Ends a refresh and hides the header. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
        // The header is reset to normal even when no refresh was running.
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
    }

    /** Ends a load-more. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // delta is added to the current height and may be negative. With a content height of 60, a
        // visible height of 70 gives READY and 55 gives NORMAL. The state is left alone during a
        // refresh.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
    }

    /** Moves the header back to hidden, or to its full height while refreshing. */
    private void resetHeaderHeight() {
        final int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // During a refresh, a header no taller than its content stays where it is.
        if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
            finalHeight = mHeaderView.getContentHeight();
        }
        mScrollBack = SCROLLBACK_HEADER;
        // Example: while refreshing with height 90 and content 60, the header scrolls from 90 by
        // -30 to 60. When not refreshing, a height of 40 scrolls by -40 to 0.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: a margin of 40 pulled by 15 more gives 55, which is over 50, so the footer
        // shows READY.
        final int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        final int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Only a positive margin animates back, and it always goes to 0.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Guards against a footer tap and a pull both starting a load.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the tracked position when the DOWN event was not seen by this view.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // The mask strips the pointer index from multi-touch actions.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // deltaY is positive when the finger moves down. Divided by OFFSET_RADIO, an 18 px
                // move changes the header by 10 px.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is visible, upward moves shrink it too, instead of scrolling the
                // list. Returning true keeps the event from the list.
                if (isAtTop() && mEnablePullRefresh
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // At the top the pull shows the header instead of scrolling.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    mPulled = true;
                    return true;
                } else if (isAtBottom() && mEnablePullLoad
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Negated so an upward finger move, with a negative deltaY, grows the footer
                    // margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    mPulled = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (isAtTop() && mHeaderView.getVisiableHeight() > 0) {
                    // A refresh starts only when the header was pulled past its full content
                    // height, and not while one is already running.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Then the header animates to its content height if refreshing, otherwise to
                    // 0.
                    resetHeaderHeight();
                } else if (isAtBottom() && mFooterView.getBottomMargin() > 0) {
                    // A load-more needs the margin above PULL_LOAD_MORE_DELTA; a smaller pull just
                    // springs back.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                if (mPulled) {
                    // A pull is no tap: the list only ends the gesture.
                    mPulled = false;
                    // A copy of the event is sent with its action set to CANCEL, then recycled;
                    // the original event is not changed.
                    final MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each frame copies the Scroller's current Y into the header height
        // or the footer margin, and postInvalidate asks for the next frame until the scroll ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
