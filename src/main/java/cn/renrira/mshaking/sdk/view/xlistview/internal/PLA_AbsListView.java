/*
 * Keeps top, height and column for a growing prefix of adapter items, adding more only as
 * scrolling reaches them. layoutChildren is the core pass: it re-places that prefix from cached
 * heights and measures new items until every column reaches past the screen. It then clamps the
 * scroll offset, moves item views between the attached set and the scrap pools, and stacks the
 * headers above and the footers below. Drags call scrollContentBy and flings step a Scroller in
 * computeScroll, and both end in layoutChildren. Data-set changes only set a flag, which
 * applyDataChange consumes at the next layout or selection. Positions reported outside this class
 * count the headers first, then the items, then the footers.
 */
package cn.renrira.mshaking.sdk.view.xlistview.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A vertically scrolling waterfall list: full-width header views, then the adapter's items in
 * columns of equal width (each item goes under the column that ends highest), then full-width
 * footer views. Only the items on screen are attached; the others are kept for reuse by view type.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    /** Told when the list scrolls. */
    public interface OnScrollListener {
        /**
         * Passed to onScrollStateChanged through setScrollState, which reports only real changes.
         */
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        /**
         * firstVisibleItem counts headers, and totalItemCount is getCount, so headers and footers
         * are included; invokeOnItemScrollListener calls this only when one of the three values
         * changes.
         */
        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Layout parameters of the list's children. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** View type the adapter gave the child; headers and footers have none. */
        int viewType = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * mColumnBottom is created with this length to match the starting column count.
     */
    private static final int DEFAULT_COLUMN_COUNT = 2;

    protected ListAdapter mAdapter;
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private final ArrayList<View> mFooterViews = new ArrayList<View>();

    private int mColumnCount = DEFAULT_COLUMN_COUNT;
    /** Geometry of the first mMeasuredCount items, in the columns area's coordinates. */
    private int[] mItemTop = new int[0];
    /**
     * These arrays are indexed by adapter item, without headers, and may be longer than
     * mMeasuredCount because ensureCapacity at least doubles them.
     */
    private int[] mItemHeight = new int[0];
    private int[] mItemColumn = new int[0];
    /**
     * Items 0 to mMeasuredCount - 1 have valid geometry; entries past it are stale.
     */
    private int mMeasuredCount = 0;
    /**
     * Running bottom of each column; setColumnCount reallocates it, so its length equals
     * mColumnCount.
     */
    private int[] mColumnBottom = new int[DEFAULT_COLUMN_COUNT];
    /**
     * Total heights of the headers and of the footers, from the last layoutChildren pass; both
     * feed the scroll range.
     */
    private int mHeadersHeight = 0;
    private int mFootersHeight = 0;

    /** Shown item views by adapter position, and views kept for reuse by view type. */
    private final SparseArray<View> mActiveViews = new SparseArray<View>();
    /**
     * A view can be in mActiveViews before it is attached: measureNextItem with keep stores it,
     * and the visible-items loop in layoutChildren attaches it.
     */
    private final SparseArray<ArrayList<View>> mScrapViews = new SparseArray<ArrayList<View>>();

    /** How far the content is scrolled up, in pixels. */
    private int mScrollOffset = 0;

    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Last values sent to onScroll; -1 makes sure the first report always goes out.
     */
    private int mLastFirst = -1;
    private int mLastVisibleCount = -1;
    private int mLastTotal = -1;

    private final Scroller mFlingScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mDownY;
    private float mLastMotionY;
    private boolean mIsBeingDragged;
    /**
     * The Scroller runs in its own coordinates starting at 0, and this holds its last position so
     * computeScroll can scroll by the difference.
     */
    private int mFlingLastY;
    /**
     * Set during layoutChildren, where measuring and re-parenting children would otherwise call
     * requestLayout and schedule another pass from inside the current one.
     */
    private boolean mInLayout;

    /**
     * Set when the adapter's data changes. As in AbsListView, the shown item views stay attached
     * until the next layout pass, so a row whose click or long-click handler changes the data is
     * still in place when the handler returns.
     */
    private boolean mDataChanged;

    /**
     * Both callbacks only flag the change; the geometry is dropped later by applyDataChange,
     * during layout or setSelection.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    /** Drops the item geometry of the old data, once, before it is used again. */
    private void applyDataChange() {
        if (mDataChanged) {
            mDataChanged = false;
            // resetItems moves the shown views to the scrap pools, so obtainView rebinds them to
            // the new data.
            resetItems();
        }
    }

    public PLA_AbsListView(Context context) {
        this(context, null);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClipChildren(true);
        mFlingScroller = new Scroller(context);
        // Touch slop and the fling velocity bounds come scaled for the screen's density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    // ---------------------------------------------------------------- adapter and children

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the old adapter's changes from triggering layouts here.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        resetItems();
        // resetItems first moves the shown views to scrap, then this clear drops them with the
        // other pooled views, since their view types belong to the previous adapter.
        mScrapViews.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mScrollOffset = 0;
        requestLayout();
    }

    public void addHeaderView(View v) {
        // The header is attached only in the next layoutChildren, through attachFixed.
        mHeaderViews.add(v);
        requestLayout();
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);
        requestLayout();
    }

    public boolean removeFooterView(View v) {
        if (mFooterViews.remove(v)) {
            // The footer was attached by attachFixed, so it is also removed from the view tree
            // here.
            removeView(v);
            requestLayout();
            return true;
        }
        return false;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public void setColumnCount(int count) {
        // Zero, negative and unchanged counts are ignored; a new count changes column width, so
        // all geometry is dropped.
        if (count > 0 && count != mColumnCount) {
            mColumnCount = count;
            mColumnBottom = new int[count];
            resetItems();
            requestLayout();
        }
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    /** Sets the drawable kept as the list's selector; 0 clears it. */
    public void setSelector(int resID) {
        mSelector = resID == 0 ? null : getResources().getDrawable(resID);
    }

    public Drawable getSelector() {
        return mSelector;
    }

    private Drawable mSelector;

    /** Whether item views may take focus; a view that may not is kept from taking it. */
    public void setItemsCanFocus(boolean itemsCanFocus) {
        setDescendantFocusability(itemsCanFocus ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public int getCount() {
        // For example, 2 headers, 10 items and 1 footer give 13 positions, with the items at 2 to
        // 11 and the footer at 12.
        return mHeaderViews.size() + getItemCount() + mFooterViews.size();
    }

    private int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public int getPositionForView(View v) {
        int index = mHeaderViews.indexOf(v);
        if (index >= 0) {
            return index;
        }
        // Only item views currently in mActiveViews are found; an item view held elsewhere gives
        // -1.
        for (int i = 0; i < mActiveViews.size(); i++) {
            if (mActiveViews.valueAt(i) == v) {
                return mHeaderViews.size() + mActiveViews.keyAt(i);
            }
        }
        index = mFooterViews.indexOf(v);
        if (index >= 0) {
            return mHeaderViews.size() + getItemCount() + index;
        }
        return -1;
    }

    public Object getItemAtPosition(int position) {
        // Converts a list position to an adapter index, so header and footer positions give null.
        final int item = position - mHeaderViews.size();
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getItem(item);
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
        // Reports the current scroll position at once if it differs from the last report.
        invokeOnItemScrollListener();
    }

    /** Scrolls so that position (headers counted) is at the top. */
    public void setSelection(int position) {
        if (position < mHeaderViews.size()) {
            mScrollOffset = 0;
        } else {
            final int item = position - mHeaderViews.size();
            if (mAdapter == null || item >= mAdapter.getCount()) {
                return;
            }
            // With no width yet, item heights cannot be measured, so the position is kept and
            // replayed from onLayout.
            if (getWidth() == 0) {
                mPendingSelection = position;
                requestLayout();
                return;
            }
            // The data change is applied first, so the measuring below uses the current data.
            applyDataChange();
            measureItemsUpTo(item);
            // For example, headers 120 high and an item placed at top 300 give an offset of 420;
            // layoutChildren then clamps it if the content ends sooner.
            mScrollOffset = mHeadersHeight + (item < mMeasuredCount ? mItemTop[item] : 0);
        }
        // Stopping a running fling keeps it from moving the list away from the selected item.
        mFlingScroller.forceFinished(true);
        layoutChildren();
        invalidate();
    }

    private int mPendingSelection = -1;

    /** Whether no fling is running. */
    public boolean isScrollerFinished() {
        return mFlingScroller.isFinished();
    }

    // ---------------------------------------------------------------- scrolling helpers for subclasses

    /** Whether the content is scrolled to its very top. */
    protected boolean isAtTop() {
        return mScrollOffset <= 0;
    }

    /** Whether every item is laid out and the content is scrolled to its end. */
    protected boolean isAtBottom() {
        // The maximum offset is final only once every item is measured; until then the list does
        // not count as at the bottom.
        return mMeasuredCount >= getItemCount() && mScrollOffset >= getMaxScrollOffset();
    }

    protected int getScrollOffset() {
        return mScrollOffset;
    }

    /** Scrolls the content up by dy pixels (down when negative), within its ends. */
    protected void scrollContentBy(int dy) {
        if (dy == 0) {
            return;
        }
        // No clamping happens here: layoutChildren clamps the offset, so dy -50 from 0 ends at 0,
        // and computeScroll relies on that to detect an end.
        mScrollOffset += dy;
        layoutChildren();
        invalidate();
    }

    protected void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Content height is unknown without measuring every item, so an unconstrained height falls
        // back to the suggested minimum.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // A new width changes every item's height.
            resetItems();
        }
        if (mPendingSelection >= 0) {
            final int position = mPendingSelection;
            mPendingSelection = -1;
            // setSelection runs layoutChildren itself, so this pass returns right after it.
            setSelection(position);
            return;
        }
        layoutChildren();
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            // Requests are dropped while layoutChildren runs; see mInLayout.
            super.requestLayout();
        }
    }

    private int getContentWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int getColumnWidth() {
        // Integer division leaves the remainder unused at the right: 1081 pixels in 2 columns
        // gives 540 each and 1 pixel spare.
        return getContentWidth() / mColumnCount;
    }

    private int getMaxScrollOffset() {
        final int content = mHeadersHeight + getColumnsHeight() + mFootersHeight;
        // For example, content 2000 high in an 800 viewport allows offsets up to 1200; content
        // shorter than the viewport gives 0.
        return Math.max(0, content - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private int getColumnsHeight() {
        int max = 0;
        for (int c : mColumnBottom) {
            max = Math.max(max, c);
        }
        return max;
    }

    private int getShortestColumn() {
        // Ties go to the lowest index, so equal columns fill from left to right.
        int col = 0;
        for (int i = 1; i < mColumnCount; i++) {
            if (mColumnBottom[i] < mColumnBottom[col]) {
                col = i;
            }
        }
        return col;
    }

    /** Forgets every item's geometry and keeps the shown item views for reuse. */
    private void resetItems() {
        for (int i = 0; i < mActiveViews.size(); i++) {
            final View v = mActiveViews.valueAt(i);
            // removeViewInLayout detaches without requesting a new layout pass.
            removeViewInLayout(v);
            addScrap(v);
        }
        mActiveViews.clear();
        // The arrays keep their size; only the count of valid entries goes back to 0.
        mMeasuredCount = 0;
        for (int i = 0; i < mColumnCount; i++) {
            mColumnBottom[i] = 0;
        }
    }

    private void ensureCapacity(int count) {
        if (mItemTop.length < count) {
            // Growing to at least double makes one-item-at-a-time growth cheap on average: sizes
            // go 1, 2, 4, 8 as items are placed.
            final int size = Math.max(count, mItemTop.length * 2);
            mItemTop = copyOf(mItemTop, size);
            mItemHeight = copyOf(mItemHeight, size);
            mItemColumn = copyOf(mItemColumn, size);
        }
    }

    private static int[] copyOf(int[] src, int size) {
        final int[] dst = new int[size];
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, size));
        return dst;
    }

    private void addScrap(View v) {
        final ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Views without this class's params are pooled under type 0.
        final int type = lp instanceof LayoutParams ? ((LayoutParams) lp).viewType : 0;
        ArrayList<View> scrap = mScrapViews.get(type);
        if (scrap == null) {
            scrap = new ArrayList<View>();
            mScrapViews.put(type, scrap);
        }
        scrap.add(v);
    }

    private View obtainView(int item) {
        final int type = mAdapter.getItemViewType(item);
        View convertView = null;
        final ArrayList<View> scrap = mScrapViews.get(type);
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        final View child = mAdapter.getView(item, convertView, this);
        // When the adapter returns a different view, the offered one goes back to its pool.
        if (child != convertView && convertView != null) {
            scrap.add(convertView);
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        LayoutParams p;
        if (lp == null) {
            p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (lp instanceof LayoutParams) {
            p = (LayoutParams) lp;
        } else {
            p = new LayoutParams(lp);
        }
        // Recording the type lets addScrap return the view to the matching pool later.
        p.viewType = type;
        child.setLayoutParams(p);
        return child;
    }

    private void measureChild(View child, int width) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int heightSpec;
        // Only a positive fixed height is imposed; 0, WRAP_CONTENT and MATCH_PARENT let the child
        // choose its own height, while the width is always forced.
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    /** Places item (already measured at height) under the column that ends highest. */
    private void placeItem(int item, int height) {
        // Items must be placed in order, with item equal to mMeasuredCount, because the column
        // bottoms accumulate and the count becomes item + 1.
        ensureCapacity(item + 1);
        final int col = getShortestColumn();
        mItemColumn[item] = col;
        mItemTop[item] = mColumnBottom[col];
        mItemHeight[item] = height;
        mColumnBottom[col] += height;
        mMeasuredCount = item + 1;
    }

    /** Measures the items after the last measured one, up to and including item. */
    private void measureItemsUpTo(int item) {
        final int count = getItemCount();
        final int columnWidth = getColumnWidth();
        // For example, with 3 items measured, item 5 measures items 3, 4 and 5, and stops earlier
        // if the adapter has fewer items.
        while (mMeasuredCount <= item && mMeasuredCount < count) {
            measureNextItem(columnWidth, false);
        }
    }

    /**
     * Measures and places the next item. With keep, its view stays among the active views for the
     * layout pass to attach or drop; otherwise it goes back for reuse.
     */
    private void measureNextItem(int columnWidth, boolean keep) {
        final int item = mMeasuredCount;
        // An item that already has an active view is measured with that view, without asking the
        // adapter again.
        View child = mActiveViews.get(item);
        final boolean active = child != null;
        if (!active) {
            child = obtainView(item);
        }
        measureChild(child, columnWidth);
        placeItem(item, child.getMeasuredHeight());
        if (!active) {
            if (keep) {
                mActiveViews.put(item, child);
            } else {
                addScrap(child);
            }
        }
    }

    /** Lays out the headers, the items on screen and the footers at the current scroll offset. */
    protected void layoutChildren() {
        // Before the first layout there is no width to measure items against.
        if (getWidth() == 0) {
            return;
        }
        // The finally block clears mInLayout even when an adapter or child throws.
        mInLayout = true;
        try {
            applyDataChange();
            final int contentWidth = getContentWidth();
            final int columnWidth = getColumnWidth();
            final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            final int count = getItemCount();

            // Headers always stay attached.
            mHeadersHeight = 0;
            for (View header : mHeaderViews) {
                attachFixed(header);
                measureChild(header, contentWidth);
                mHeadersHeight += header.getMeasuredHeight();
            }

            // Shown items may have changed height since they were placed: measure them again and
            // replace every item from the cached heights.
            if (mMeasuredCount > count) {
                // More items are placed than the adapter now has, so all geometry is dropped.
                resetItems();
            }
            for (int i = 0; i < mActiveViews.size(); i++) {
                final int item = mActiveViews.keyAt(i);
                if (item < mMeasuredCount) {
                    final View child = mActiveViews.valueAt(i);
                    measureChild(child, columnWidth);
                    mItemHeight[item] = child.getMeasuredHeight();
                }
            }
            // Re-placing in order with fresh heights shifts every later item: if item 0 grows by
            // 40, the items below it move down 40, and later items may choose other columns.
            final int measured = mMeasuredCount;
            for (int i = 0; i < mColumnCount; i++) {
                mColumnBottom[i] = 0;
            }
            mMeasuredCount = 0;
            for (int item = 0; item < measured; item++) {
                placeItem(item, mItemHeight[item]);
            }

            // Measure more items until every column reaches past the bottom of the screen.
            if (mScrollOffset < 0) {
                // This is the lower clamp that scrollContentBy relies on.
                mScrollOffset = 0;
            }
            // For example, with headers 200 high, offset 0 and an 800 viewport, items are added
            // while the shortest column is under 600.
            while (mMeasuredCount < count
                    && mHeadersHeight + mColumnBottom[getShortestColumn()] < mScrollOffset + viewHeight) {
                measureNextItem(columnWidth, true);
            }

            mFootersHeight = 0;
            for (View footer : mFooterViews) {
                attachFixed(footer);
                measureChild(footer, contentWidth);
                mFootersHeight += footer.getMeasuredHeight();
            }
            // The upper clamp applies only once every item is measured; before that, scrolling can
            // go further, because more items get measured on the next pass.
            if (mMeasuredCount >= count && mScrollOffset > getMaxScrollOffset()) {
                mScrollOffset = getMaxScrollOffset();
            }

            // Detach the items that left the screen and attach the ones that came onto it.
            final int visibleTop = mScrollOffset - mHeadersHeight;
            final int visibleBottom = visibleTop + viewHeight;
            // Walking backwards keeps removeAt from shifting entries not yet checked.
            for (int i = mActiveViews.size() - 1; i >= 0; i--) {
                final int item = mActiveViews.keyAt(i);
                if (item >= mMeasuredCount || !isItemVisible(item, visibleTop, visibleBottom)) {
                    final View v = mActiveViews.valueAt(i);
                    mActiveViews.removeAt(i);
                    removeViewInLayout(v);
                    addScrap(v);
                }
            }
            int first = -1;
            int visibleCount = 0;
            final int left = getPaddingLeft();
            final int top = getPaddingTop() - mScrollOffset;
            // Every measured item is checked, because items in different columns interleave and
            // the visible ones are not a contiguous index range.
            for (int item = 0; item < mMeasuredCount; item++) {
                if (!isItemVisible(item, visibleTop, visibleBottom)) {
                    continue;
                }
                View child = mActiveViews.get(item);
                if (child == null) {
                    child = obtainView(item);
                    measureChild(child, columnWidth);
                    if (child.getMeasuredHeight() != mItemHeight[item]) {
                        // The rebound view has another height; place again on the next pass.
                        post(mRelayoutRunnable);
                    }
                    mActiveViews.put(item, child);
                }
                // Views stored by measureNextItem with keep, or just obtained, have no parent
                // until this point.
                if (child.getParent() == null) {
                    addViewInLayout(child, -1, child.getLayoutParams(), true);
                }
                // For example, column 1 with columns 540 wide and no left padding starts at x 540.
                final int childLeft = left + mItemColumn[item] * columnWidth;
                final int childTop = top + mHeadersHeight + mItemTop[item];
                child.layout(childLeft, childTop, childLeft + columnWidth, childTop + child.getMeasuredHeight());
                if (first < 0) {
                    first = item;
                }
                visibleCount++;
            }

            int y = top;
            int firstHeader = -1;
            for (int i = 0; i < mHeaderViews.size(); i++) {
                final View header = mHeaderViews.get(i);
                header.layout(left, y, left + contentWidth, y + header.getMeasuredHeight());
                // firstHeader is the first header whose bottom is below the top padding, that is,
                // one still on screen.
                if (firstHeader < 0 && y + header.getMeasuredHeight() > getPaddingTop()) {
                    firstHeader = i;
                }
                y += header.getMeasuredHeight();
            }
            // Footers follow the items; while some items are not measured yet they sit below the
            // screen.
            y = top + mHeadersHeight + getColumnsHeight();
            if (mMeasuredCount < count) {
                // While items remain unmeasured, the footers are pushed at least to the view's
                // bottom edge, so they stay off screen.
                y = Math.max(y, getHeight());
            }
            for (View footer : mFooterViews) {
                footer.layout(left, y, left + contentWidth, y + footer.getMeasuredHeight());
                y += footer.getMeasuredHeight();
            }

            if (!mHeaderViews.isEmpty() && mScrollOffset <= 0) {
                // At the top the first header is the first position, even while it is 0 high.
                mFirstPosition = 0;
            } else if (firstHeader >= 0) {
                mFirstPosition = firstHeader;
            } else if (first >= 0) {
                mFirstPosition = mHeaderViews.size() + first;
            } else {
                // No header or item is on screen, so the first position lies past the measured
                // items.
                mFirstPosition = mHeaderViews.size() + mMeasuredCount;
            }
            mVisibleCount = visibleCount;
        } finally {
            mInLayout = false;
        }
        // Called outside the try block, so listener code runs with mInLayout cleared and can
        // request layout.
        invokeOnItemScrollListener();
    }

    private int mVisibleCount = 0;

    /**
     * Runs a full layout pass on a later turn of the message loop; onDetachedFromWindow removes
     * it.
     */
    private final Runnable mRelayoutRunnable = new Runnable() {
        @Override
        public void run() {
            layoutChildren();
            invalidate();
        }
    };

    private boolean isItemVisible(int item, int visibleTop, int visibleBottom) {
        final int itemTop = mItemTop[item];
        // Overlap test with the ends excluded: an item at top 300, 100 high, is not visible when
        // visibleTop is 400.
        return itemTop < visibleBottom && itemTop + mItemHeight[item] > visibleTop;
    }

    private void attachFixed(View v) {
        // Headers and footers are attached once and stay attached across passes.
        if (v.getParent() == null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(v, -1, lp, true);
        }
    }

    private void invokeOnItemScrollListener() {
        if (mOnScrollListener != null) {
            final int total = getCount();
            // A callback goes out only when the first position, visible count or total changed.
            if (mFirstPosition != mLastFirst || mVisibleCount != mLastVisibleCount || total != mLastTotal) {
                mLastFirst = mFirstPosition;
                mLastVisibleCount = mVisibleCount;
                mLastTotal = total;
                mOnScrollListener.onScroll(this, mFirstPosition, mVisibleCount, total);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending relayout and any fling stop, so neither runs on a detached view.
        removeCallbacks(mRelayoutRunnable);
        mFlingScroller.forceFinished(true);
    }

    // ---------------------------------------------------------------- touch, drag and fling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastMotionY = ev.getY();
                // A touch during a fling stops it and is not passed on as a tap.
                mIsBeingDragged = !mFlingScroller.isFinished();
                if (mIsBeingDragged) {
                    mFlingScroller.forceFinished(true);
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Past the slop, the list takes over the gesture and stops the parent from
                // intercepting it.
                if (!mIsBeingDragged && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = ev.getY();
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    recycleVelocityTracker();
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // mIsBeingDragged was set by onInterceptTouchEvent for this press.
                mDownY = mLastMotionY = ev.getY();
                if (!mFlingScroller.isFinished()) {
                    mFlingScroller.forceFinished(true);
                    mIsBeingDragged = true;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                final float y = ev.getY();
                if (!mIsBeingDragged && Math.abs(y - mDownY) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (mIsBeingDragged) {
                    // A finger moving up gives a positive delta: from 500 to 470, the content
                    // scrolls up by 30.
                    final int delta = (int) (mLastMotionY - y);
                    mLastMotionY = y;
                    scrollContentBy(delta);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    int velocity = 0;
                    if (mVelocityTracker != null) {
                        // The velocity is in pixels per second, capped at the scaled maximum.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        velocity = (int) mVelocityTracker.getYVelocity();
                    }
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        // The sign is flipped because an upward finger gives negative velocity but
                        // must increase the offset.
                        startFling(-velocity);
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // A release without dragging clicks the item under it; only views in
                    // mActiveViews are hit-tested.
                    performClickAt((int) ev.getX(), (int) ev.getY());
                }
                mIsBeingDragged = false;
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                mIsBeingDragged = false;
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void performClickAt(int x, int y) {
        final Rect frame = new Rect();
        for (int i = 0; i < mActiveViews.size(); i++) {
            final View child = mActiveViews.valueAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                final int item = mActiveViews.keyAt(i);
                // The reported position counts headers, and the id is taken from the adapter.
                performItemClick(child, mHeaderViews.size() + item, mAdapter.getItemId(item));
                return;
            }
        }
    }

    private void startFling(int velocityY) {
        mFlingLastY = 0;
        // The fling range is unbounded; computeScroll stops the fling when an end of the content
        // is reached.
        mFlingScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!mFlingScroller.isFinished()) {
            if (mFlingScroller.computeScrollOffset()) {
                final int y = mFlingScroller.getCurrY();
                final int delta = y - mFlingLastY;
                mFlingLastY = y;
                final int before = mScrollOffset;
                scrollContentBy(delta);
                // At an end, the clamping in layoutChildren leaves the offset unchanged despite a
                // nonzero step, which ends the fling.
                if (delta != 0 && before == mScrollOffset) {
                    // An end of the content was reached.
                    mFlingScroller.forceFinished(true);
                }
            }
            if (mFlingScroller.isFinished()) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                // postInvalidate schedules another draw, which calls computeScroll for the next
                // step.
                postInvalidate();
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        // The tracker is obtained on first use and recycled when the gesture ends.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
