/*
 * The constructor builds a rows-by-columns grid of cells once, each holding a single-line title
 * and subtitle that are cut with an ellipsis. setContentData fills the cells in row-major order
 * from the list and hides the cells that have no video. A cell click reports its index and video
 * to the listener. The views are never rebuilt; only their text and visibility change.
 */
package com.qihoo.videomini.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.videomini.model.HomeItemVideo;
import com.qihoo.videomini.model.HomeItemVideoNormal;
import com.qihoo.videomini.model.HomeItemVideoShort;

import java.util.ArrayList;

/**
 * 首页一个分区的视频格子：rows行、columns列，每格显示一个视频的标题和副标题，
 * 视频不足时多余的格子隐藏
 */
public class HomeItemTableLayout extends LinearLayout {

	public interface OnTableItemClickListener {
		void onClick(int pos, HomeItemVideo v);
	}

	private final TextView[] mTitles;
	private final TextView[] mSubTitles;
	private final LinearLayout[] mCells;
	private ArrayList<HomeItemVideo> mVideos;
	private OnTableItemClickListener mListener;

	public HomeItemTableLayout(Context context, int rows, int columns) {
		super(context);
		setOrientation(VERTICAL);
		// The cells live in flat arrays indexed r * columns + c; with 3 columns, row 1 column 2 is
		// index 5.
		int count = rows * columns;
		mCells = new LinearLayout[count];
		mTitles = new TextView[count];
		mSubTitles = new TextView[count];
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (int c = 0; c < columns; c++) {
				final int index = r * columns + c;
				LinearLayout cell = new LinearLayout(context);
				cell.setOrientation(VERTICAL);
				cell.setGravity(Gravity.CENTER_HORIZONTAL);
				TextView title = new TextView(context);
				title.setSingleLine(true);
				title.setEllipsize(TextUtils.TruncateAt.END);
				TextView subTitle = new TextView(context);
				subTitle.setSingleLine(true);
				subTitle.setEllipsize(TextUtils.TruncateAt.END);
				cell.addView(title);
				cell.addView(subTitle);
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index is checked against the current list on each click, because the
						// list can be shorter than the grid or replaced later.
						if (mListener != null && mVideos != null && index < mVideos.size()) {
							mListener.onClick(index, mVideos.get(index));
						}
					}
				});
				// Width 0 with weight 1 splits each row evenly among its columns.
				row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				mCells[index] = cell;
				mTitles[index] = title;
				mSubTitles[index] = subTitle;
			}
			addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnItemClickListener(OnTableItemClickListener listener) {
		mListener = listener;
	}

	public void setContentData(ArrayList<HomeItemVideo> videos) {
		mVideos = videos;
		for (int i = 0; i < mCells.length; i++) {
			HomeItemVideo video = videos != null && i < videos.size() ? videos.get(i) : null;
			if (video == null) {
				// INVISIBLE rather than GONE keeps the empty cell's space, so the columns stay
				// aligned; null entries are treated the same way.
				mCells[i].setVisibility(View.INVISIBLE);
				continue;
			}
			mCells[i].setVisibility(View.VISIBLE);
			mTitles[i].setText(video.title);
			String sub = null;
			if (video instanceof HomeItemVideoNormal) {
				sub = ((HomeItemVideoNormal) video).updateName;
			} else if (video instanceof HomeItemVideoShort) {
				sub = ((HomeItemVideoShort) video).duration;
			}
			// Normal videos show their update name and short videos their duration. Other kinds,
			// or a null value, get empty text so a reused cell drops its old subtitle.
			mSubTitles[i].setText(sub == null ? "" : sub);
		}
	}
}
