package cn.renrira.msearch.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.renrira.msearch.core.util.DensityUtils;

/**
 * 首页的滚动容器：头部（MainHeader）在上，卡片列表在下。滑动停止时，
 * 停在头部中间的位置会被吸附到顶端或头部底部；滑到底部时通知加载下一页。
 */
public class HomePageScrollView extends ScrollView {

    /** The header's top margin in pixels, as last laid out. */
    int topMargin;
    /** The home page header, above the cards. */
    View headerView;
    private View rootView;
    private Refreshable pageEndListener;

    public HomePageScrollView(Context context) {
        super(context);
        init();
    }

    public HomePageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnTouchListener(new ScrollStopListener(this));
    }

    public void attachRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setMainHeader(MainHeader header) {
        headerView = header;
    }

    public void setOnScrollPageEndListener(Refreshable listener) {
        pageEndListener = listener;
    }

    /**
     * Called once the scroll offset has stopped changing after the finger lifted.
     */
    void onScrollStoped() {
        View content = getChildAt(0);
        if (content != null && getScrollY() + getHeight() >= content.getHeight()) {
            // At the bottom of the page
            if (pageEndListener != null) {
                pageEndListener.refresh();
            }
            return;
        }
        if (headerView == null) {
            return;
        }
        // Between the top and the header's bottom (less the 50dp search bar) the page snaps to
        // the nearer end.
        int headerEnd = headerView.getHeight() - DensityUtils.dpToPx(getContext(), 50F);
        int scrollY = getScrollY();
        if (scrollY > 0 && scrollY < headerEnd) {
            if (scrollY > headerEnd / 2) {
                post(new ScrollToBottomTask(this));
            } else {
                smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Scrolls so that the given card, a descendant of this view, is at the top.
     */
    public void setCardSelection(View card) {
        int top = 0;
        View view = card;
        while (view != null && view != this) {
            top += view.getTop();
            if (!(view.getParent() instanceof View)) {
                return;
            }
            view = (View) view.getParent();
        }
        if (view == this) {
            smoothScrollTo(0, top);
        }
    }
}
