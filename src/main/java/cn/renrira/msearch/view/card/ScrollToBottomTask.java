/*
 * Runnable that scrolls the home scroll view smoothly until the header is 50dp short of fully
 * scrolled off. It moves by the header height minus 50dp minus the current scrollY. For example,
 * with a header of 800px, 50dp equal to 150px and scrollY 200, it scrolls by 450 and ends at 650.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.floatwin.util.DensityUtil;

final class ScrollToBottomTask implements Runnable
{
    final HomePageScrollView scrollView;

    ScrollToBottomTask(HomePageScrollView scrollview)
    {
        scrollView = scrollview;
    }

    public final void run()
    {
        scrollView.smoothScrollBy(
                0,
                scrollView.headerView.getHeight()
                        - DensityUtil.dip2px(scrollView.getContext(), 50F)
                        - scrollView.getScrollY());
    }
}
