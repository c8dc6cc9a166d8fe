/*
 * Supplies the rows of the left sliding menu: labels from a string array, icons from a parallel
 * typed array, and an optional prize row placed first. Each bound row can get a right-side marker
 * for downloads or new messages, plus a MenuItemClickListener that acts on the label. When the
 * prize row is shown, positions are offset by one against the icon array.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearchpublic.util.CheckUtil;

/**
 * 左侧菜单项的adapter
 */
final class SlidingMenuAdapter extends BaseAdapter {

	/**
	 * Shared with the click listener, which reads hasDownloads through it and resets it.
	 */
	final SlidingDrawer slidingDrawer;
	Activity activity;
	private String[] menuItems;
	private TypedArray menuIcons;
	private boolean showPrizeItem = false;

	public SlidingMenuAdapter(SlidingDrawer drawer, Activity context) {
		super();
		this.slidingDrawer = drawer;
		
		this.activity = context;
		menuItems = context.getResources().getStringArray(
				R.array.setting_items);
		menuIcons = context.getResources().obtainTypedArray(
				R.array.setting_drawable_items);
		
		// Whether the prize row appears is decided once at construction, so a later change to the
		// preference or the limit check only shows up in a new adapter.
		if (!CheckUtil.isLimited() && AppPreferences.getWantuLottery() == 2)
			showPrizeItem = true;
		
		
		if (showPrizeItem) {
			// Example: a 4-label array becomes 5 entries, with the prize title at index 0 and the
			// original labels shifted to indexes 1 to 4.
			String[] settingItems = new String[menuItems.length + 1];
			settingItems[0] = activity.getResources().getString(
					R.string.lottery_prize_title);
			for (int i = 1; i < settingItems.length; i++)
				settingItems[i] = menuItems[i - 1];
			menuItems = settingItems;
		}
		
		
	}

	@Override
	public int getCount() {
		return menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		return menuItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(activity);
			convertView = li.inflate(R.layout.setting_list_item, null);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.setting_list_title);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.setting_list_img);

		textView.setText(menuItems[position]);
		// Reset the marker first, because a recycled row may still carry the badge from another
		// label.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		if (menuItems[position].equals(activity.getResources().getString(R.string.download_manager))) {
            if (slidingDrawer.hasDownloads) {
            	textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_msginfo_new, 0);
            } else {
            	textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
		
		if (menuItems[position].equals(activity.getResources().getString(R.string.my_info))) {
			// The new-message flag is read from the preference file on every bind. Multi-process
			// mode makes the read see a value written by another process.
			SharedPreferences preferences = activity.getSharedPreferences("urlconfig_name",
			Context.MODE_MULTI_PROCESS);
			Boolean hasNewMsg = preferences.getBoolean("msginfo_icon", false);
			if (hasNewMsg) {
            	textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_msginfo_new, 0);
            } else {
            	textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

		if (showPrizeItem) { // 如果显示“我的卫图中心”
			// Row 0 is the prize row with its own icon. Other rows use position - 1, so position 3
			// takes icon 2.
			if (position == 0) {
				Drawable drawable = QihooApplication.getInstance()
						.getResources()
						.getDrawable(R.drawable.navi_wantu);
				imageView.setImageDrawable(drawable);
			} else
				imageView
						.setImageDrawable(menuIcons.getDrawable(position - 1));
		} else { // 不显示“我的卫图中心”
			imageView.setImageDrawable(menuIcons.getDrawable(position));
		}

		// A fresh listener is attached on each bind, tied to this row's title view.
		convertView.setOnClickListener(new MenuItemClickListener(this,
				textView));
		
		return convertView;
	}

}
