/*
 * Builds the home list's rows, one per VideoTab. Each row is a SectionBar header above a table of
 * videos: four cells when the tab is VIDEO_SHORT, six otherwise. The constructor pre-builds four
 * rows of each kind. getView hands these out in order whenever the list has no recycled row, and
 * builds a fresh row once a kind's counter reaches four. The section bar and table report clicks
 * back here: a sub-tab click refills that row's table, "more" opens ChannelTvActivity, and a video
 * click opens a detail page or plays a short video.
 */
package com.qihoo.videomini.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qihoo.videomini.ChannelTvActivity;
import com.qihoo.videomini.R;
import com.qihoo.videomini.application.QihuVideoApplication;
import com.qihoo.videomini.model.HomeItemVideo;
import com.qihoo.videomini.model.HomeItemVideoNormal;
import com.qihoo.videomini.model.HomeItemVideoShort;
import com.qihoo.videomini.model.VideoSubTab;
import com.qihoo.videomini.model.VideoTab;
import com.qihoo.videomini.utils.ZhuShouUtils;
import com.qihoo.videomini.widget.FourItemTableLayout;
import com.qihoo.videomini.widget.HomeItemTableLayout;
import com.qihoo.videomini.widget.SectionBar;
import com.qihoo.videomini.widget.SixItemTableLayout;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter implements SectionBar.OnSectionBarListener,
		HomeItemTableLayout.OnTableItemClickListener {

	/**
	 * Starts empty, so getCount is 0 until setAdapterData runs. setAdapterData replaces the
	 * reference rather than copying the list.
	 */
	private ArrayList<VideoTab> dataList = new ArrayList<VideoTab>();
	private Context mContext;

	/**
	 * These are the only two values getItemViewType returns, and they must stay inside
	 * 0..getViewTypeCount()-1 for list recycling to work.
	 */
	public final int TYPE_FOUR = 0;
	public final int TYPE_SIX = 1;

	/**
	 * Counts how many pre-built rows of each kind getView has handed out. The counters only ever
	 * go up.
	 */
	private int FOUR_INDEX = 0;
	private int SIX_INDEX = 0;

	/**
	 * Number of rows pre-built per kind, and the counter value at which getView stops using them.
	 */
	private final int MAX_COUNT = 4;

	/**
	 * Pre-built rows, kept in the order getView hands them out.
	 */
	private ArrayList<View> mFourList = new ArrayList<View>();
	private ArrayList<View> mSixList = new ArrayList<View>();

	public HomeAdapter(Context ctx) {
		mContext = ctx;
		initConvertView();
	}
	
	/**
	 * Builds MAX_COUNT rows of each kind. Each row gets its table, has its section bar bound to
	 * that table, sends table clicks to this adapter, and holds the table at full width.
	 * trimToSize drops spare capacity because nothing appends to these lists afterwards.
	 */
	@SuppressWarnings("deprecation")
	private void initConvertView() {
		View view = null;
		ViewHolder holder = null;
		for (int i = 0; i < MAX_COUNT; i++) {
			view = inflaterView();
			holder = (ViewHolder) view.getTag();
			holder.tableLayout = new FourItemTableLayout(mContext);
			// Registered again here because inflaterView set the listener while tableLayout was
			// still null. This call binds the bar to the real table.
			holder.sectionBar.setOnSectionBarListener(this, holder.tableLayout);
			holder.tableLayout.setOnItemClickListener(this);
			holder.layout.addView(holder.tableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mFourList.add(view);
			
			view = inflaterView();
			holder = (ViewHolder) view.getTag();
			holder.tableLayout = new SixItemTableLayout(mContext);
			holder.sectionBar.setOnSectionBarListener(this, holder.tableLayout);
			holder.tableLayout.setOnItemClickListener(this);
			holder.layout.addView(holder.tableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mSixList.add(view);
		}
		mFourList.trimToSize();
		mSixList.trimToSize();
	}

	/**
	 * Inflates home_list_item without a parent and caches its section bar and layout in a
	 * ViewHolder stored as the view's tag. tableLayout is left empty, so every caller must create
	 * it, bind it and add it.
	 */
	private View inflaterView() {
		ViewHolder viewHolder = new ViewHolder();
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, null);
		viewHolder.sectionBar = (SectionBar) convertView.findViewById(R.id.home_item_sectionbar);
		viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.home_item_layout);
		viewHolder.sectionBar.setOnSectionBarListener(this, viewHolder.tableLayout);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the list is taken as is and the
	 * view is refreshed.
	 */
	public void setAdapterData(ArrayList<VideoTab> list) {
		if (list != null) {
			dataList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return dataList.get(position).type == VideoTab.ViewTabStatus.VIDEO_SHORT ? TYPE_FOUR : TYPE_SIX;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * A recycled view that carries a tag is reused as it is, since the list only recycles views of
	 * the same type. Without one, the next pre-built row of the right kind is used. For example,
	 * the fifth short-video row finds FOUR_INDEX at 4, which equals MAX_COUNT, so a new four-cell
	 * row is built. The chosen row is then filled from the tab's checked sub-tab.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		// A view without a tag was not made by inflaterView, so it has no holder to reuse.
		if (convertView == null || convertView.getTag() == null) {
			if (type == TYPE_FOUR) {
				if (FOUR_INDEX == MAX_COUNT) {
					mFourList.clear();
					convertView = inflaterView();
					viewHolder = (ViewHolder) convertView.getTag();
					viewHolder.tableLayout = new FourItemTableLayout(mContext);
					viewHolder.sectionBar.setOnSectionBarListener(this, viewHolder.tableLayout);
					viewHolder.tableLayout.setOnItemClickListener(this);
					viewHolder.layout.addView(viewHolder.tableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					// FOUR_INDEX is below MAX_COUNT on this branch, so the modulo leaves it as is
					// and picks slot 0 through 3.
					convertView = mFourList.get(FOUR_INDEX % MAX_COUNT);
					FOUR_INDEX++;
				}
			} else {
				if (SIX_INDEX == MAX_COUNT) {
					mSixList.clear();
					convertView = inflaterView();
					viewHolder = (ViewHolder) convertView.getTag();
					viewHolder.tableLayout = new SixItemTableLayout(mContext);
					viewHolder.sectionBar.setOnSectionBarListener(this, viewHolder.tableLayout);
					viewHolder.tableLayout.setOnItemClickListener(this); 
					viewHolder.layout.addView(viewHolder.tableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					convertView = mSixList.get(SIX_INDEX % MAX_COUNT);
					SIX_INDEX++;
				}
			}
		}
		// The holder is already set only when a fresh row was built above. Reused and pre-built
		// rows carry it in their tag.
		if (viewHolder == null) {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VideoTab videoTab = dataList.get(position);
		viewHolder.sectionBar.setContentData(videoTab);
		// checkSubTabPos must index into subTabs, or get throws IndexOutOfBoundsException.
		VideoSubTab subTab = videoTab.subTabs.get(videoTab.checkSubTabPos);
		viewHolder.tableLayout.setContentData(subTab.videos);
		// Both ids must be positive, because onMoreClick passes them on. For example, cid 2 with
		// tid 0 hides the button.
		if(subTab.cid > 0 && subTab.tid > 0) {
			viewHolder.sectionBar.setMoreViewVisibility(View.VISIBLE);
		} else {
			viewHolder.sectionBar.setMoreViewVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds one row's views so getView does not search the layout again. tableLayout is filled in
	 * after inflation.
	 */
	private class ViewHolder {
		SectionBar sectionBar;
		LinearLayout layout;
		HomeItemTableLayout tableLayout;
	}

	/**
	 * A tabPos past the end does nothing. The sub-tab's cid travels under the key "cat", and the
	 * title comes from the parent tab, not from the sub-tab.
	 */
	@Override
	public void onMoreClick(VideoTab videoTab, int tabPos) {
		if(tabPos < videoTab.subTabs.size()) {
			VideoSubTab subTab = videoTab.subTabs.get(tabPos);
			Intent intent = new Intent(mContext, ChannelTvActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("tid", subTab.tid);
			bundle.putInt("cat", subTab.cid);
			bundle.putString("title", videoTab.title);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Shows the chosen sub-tab's videos in the table that reported the click. Out-of-range
	 * positions are ignored.
	 */
	@Override
	public void onItemClick(VideoTab videoTab, HomeItemTableLayout tableLayout, int tabPos) {
		if (tabPos < videoTab.subTabs.size()) {
			VideoSubTab subTab = videoTab.subTabs.get(tabPos);
			tableLayout.setContentData(subTab.videos);
		}
	}

	/**
	 * Normal videos open a detail page with their id, title and cat narrowed to a byte. Short
	 * videos go to playShortVideo. Any other HomeItemVideo type is ignored.
	 */
	@Override
	public void onClick(int pos, HomeItemVideo v) {
		if(v instanceof HomeItemVideoNormal) {
			HomeItemVideoNormal video = (HomeItemVideoNormal)v;
			Intent detailpageIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("videoid", video.id);
			bundle.putString("title", video.title);
			bundle.putByte("cat", (byte) video.cat);
			detailpageIntent.putExtras(bundle);
			ZhuShouUtils.getInstance().startDetailActivity(mContext, detailpageIntent);
		} else if(v instanceof HomeItemVideoShort){
			HomeItemVideoShort video = (HomeItemVideoShort)v;
			playShortVideo(video.xstm, video.url, video.title);
		}
	}
	
	/**
	 * If checkFullVersionExist is false, the play details are packed into a PlayInfo and a
	 * download is started with a string-resource message. Otherwise a play intent carrying xstm
	 * and refUrl is started. The title is used only in the download branch.
	 */
	public void playShortVideo(String xstmUrl, String defaultLink, String title) {
		if (!ZhuShouUtils.getInstance().checkFullVersionExist(mContext)) {
			final ZhuShouUtils.PlayInfo info = new ZhuShouUtils.PlayInfo();
			info.xstm = xstmUrl;
			info.refUrl = defaultLink;
			info.title = title;
			ZhuShouUtils.getInstance().downloadFullVersionApk(mContext, info,
					QihuVideoApplication.getContext().getString(R.string.download_apk_3g_title_plug_in_message));
		} else {
			Intent intent = new Intent();
			intent.setAction("com.qihoo.video.minihandlerplayactivity");
			intent.putExtra("xstm", xstmUrl);
			intent.putExtra("refUrl", defaultLink);
			ZhuShouUtils.getInstance().startActivityWithParams(
					mContext, 
					intent,
					1,
					2);
		}
	}
	
}
