/*
 * Handles clicks on a ShakingViewPager's pages by reading the PageTag stored on the clicked view
 * and looking up the pager's item click listener.
 */
package cn.renrira.mshaking.sdk.view;

import android.view.View;

final class PagerClickListener implements View.OnClickListener {

	final ShakingViewPager pager;

	PagerClickListener(ShakingViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View v) {
		PageTag tag = (PageTag) v.getTag();
        if (pager.itemClickListener != null) {
            // OnPagerItemClickListener 目前没有回调方法
            OnPagerItemClickListener listener = pager.itemClickListener;
            int index = tag.index;
        }
	}
}
