/*
 * Lays out a title, a weighted strip of sub-tab labels and a More label in one row. setContentData
 * rebuilds the tabs from a VideoTab and selects checkSubTabPos. Tapping a tab writes its position
 * back into that VideoTab, moves the selection, and passes the table given to
 * setOnSectionBarListener to the listener. More reports the tab and its current position.
 */
package com.qihoo.videomini.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.videomini.R;
import com.qihoo.videomini.model.VideoSubTab;
import com.qihoo.videomini.model.VideoTab;

/**
 * 首页分区的标题栏：分区标题、各子TAB和“更多”。点子TAB切换分区内容，点“更多”进入频道
 */
public class SectionBar extends LinearLayout {

	public interface OnSectionBarListener {
		void onMoreClick(VideoTab videoTab, int tabPos);

		void onItemClick(VideoTab videoTab, HomeItemTableLayout tableLayout, int tabPos);
	}

	private final TextView mTitle;
	private final LinearLayout mTabs;
	private final TextView mMore;
	private VideoTab mVideoTab;
	private OnSectionBarListener mListener;
	private HomeItemTableLayout mTableLayout;

	public SectionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mTitle = new TextView(context);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(HORIZONTAL);
		mMore = new TextView(context);
		mMore.setText(R.string.more);
		mMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && mVideoTab != null) {
					// The position is read from the VideoTab at click time, so it reflects the
					// latest sub-tab click.
					mListener.onMoreClick(mVideoTab, mVideoTab.checkSubTabPos);
				}
			}
		});
		addView(mTitle);
		// Width 0 with weight 1 lets the tab strip take whatever space the title and More leave.
		addView(mTabs, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(mMore);
	}

	public void setOnSectionBarListener(OnSectionBarListener listener, HomeItemTableLayout tableLayout) {
		mListener = listener;
		mTableLayout = tableLayout;
	}

	public void setContentData(VideoTab videoTab) {
		mVideoTab = videoTab;
		mTitle.setText(videoTab.title);
		// Old tab views are dropped first, so calling this again does not stack tabs.
		mTabs.removeAllViews();
		if (videoTab.subTabs == null) {
			return;
		}
		for (int i = 0; i < videoTab.subTabs.size(); i++) {
			final int pos = i;
			VideoSubTab subTab = videoTab.subTabs.get(i);
			TextView tab = new TextView(getContext());
			tab.setText(subTab.title);
			tab.setSelected(i == videoTab.checkSubTabPos);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoTab current = mVideoTab;
					if (current == null) {
						return;
					}
					current.checkSubTabPos = pos;
					for (int j = 0; j < mTabs.getChildCount(); j++) {
						// Child index j matches the sub-tab index because the tabs are added in
						// subTabs order.
						mTabs.getChildAt(j).setSelected(j == pos);
					}
					if (mListener != null) {
						mListener.onItemClick(current, mTableLayout, pos);
					}
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	public void setMoreViewVisibility(int visibility) {
		mMore.setVisibility(visibility);
	}
}
