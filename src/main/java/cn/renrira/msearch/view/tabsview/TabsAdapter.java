/*
 * Binds a copy of TabManager's tab list to the panel rows. Each row shows the title, an optional
 * tag, and a thumbnail taken from the memory cache or loaded in the background by
 * ThumbnailLoadTask. removeAt and clear change only this copy, so TabManager has to be updated
 * separately.
 */
package cn.renrira.msearch.view.tabsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.view.image.RoundAngleImageView;
import cn.renrira.msearch.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

final class TabsAdapter extends BaseAdapter {

	private List<TabItem> tabs = new ArrayList<TabItem>();
	private LayoutInflater inflater;
	final TabsView owner;

	TabsAdapter(TabsView tabsView, Context ctx) {
		this.owner = tabsView;
		this.inflater = LayoutInflater.from(ctx);
	}

	public void setTabs(List<TabItem> tabs) {
		if (tabs != null) {
			// Because this is a copy, later changes in TabManager only appear after the next
			// setTabs. A null argument keeps the current list.
			this.tabs = new ArrayList<TabItem>(tabs);
			notifyDataSetChanged();
		}
	}

	public void removeAt(int position) {
		if (position < tabs.size()) {
			tabs.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		tabs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	private TabItem getTabAt(int position) {
		return this.tabs.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getTabAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		TabViewHolder viewHolder = null;

		// View-holder pattern: lookups happen once per inflated row and are reused when the row is
		// recycled.
		if (convertView == null) {
			view = inflater.inflate(R.layout.tab_item, parent, false);
			viewHolder = new TabViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.txt_title);
			viewHolder.summaryView = (TextView) view.findViewById(R.id.txt_content);
			viewHolder.iconView = (RoundAngleImageView) view.findViewById(R.id.img_pic); // 缩略图
			viewHolder.iconView.updateImageMatrix(6, 6);// 设置4个角的弧度
			viewHolder.arrowView = (ImageView) view.findViewById(R.id.img_close); // 关闭按键
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (TabViewHolder) convertView.getTag();
		}

		viewHolder.viewType = position;

		TabItem tab = getTabAt(position);
		viewHolder.titleView.setText(tab.getTitle());
		
		String tag = tab.getTag();
		if (TextUtils.isEmpty(tag))
			viewHolder.summaryView.setVisibility(View.GONE);
		else {
			viewHolder.summaryView.setVisibility(View.VISIBLE);
			viewHolder.summaryView.setText(tab.getTag());
		}

		viewHolder.iconView.setBackgroundDrawable(view.getResources()
				.getDrawable(R.drawable.default_download));

		String url = tab.getThumbKey();
		
		// On a memory miss the image is cleared first, so a recycled row does not show another
		// tab's thumbnail while the load runs.
		Bitmap bitmap = ImageCache.getInstance().getFromMemory(url); // 从内存中获取
		if (bitmap != null) {
			viewHolder.iconView.setImageBitmap(bitmap);
		} else {
			viewHolder.iconView.setImageDrawable(null);
			new ThumbnailLoadTask(viewHolder.iconView).execute(new String[] { url });
		}
		// The listener is rebuilt on each bind so it carries the row's current position.
		viewHolder.arrowView.setOnClickListener(new TabClickListener(this,
				position));

		return view;

	}

}
