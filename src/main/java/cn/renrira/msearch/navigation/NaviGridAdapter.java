/*
 * Feeds a grid of navigation channels. getCount, getItem and getView all index the same private
 * copy of the channel list. Each cell shows the channel name plus an icon, which is either the
 * default drawable or loaded through the shared HTTP image loader. clear empties that copy and
 * notifies the grid, so it then shows nothing.
 */
package cn.renrira.msearch.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.config.ChannelInfo;
import cn.renrira.msearch.config.NavigationConfig;
import cn.renrira.msearch.core.util.ViewFinder;
import cn.renrira.msearch.view.card.CardImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页导航格子：每格显示一个频道的图标和名称，图标从频道配置的地址加载，没有地址时显示默认图标。
 */
public class NaviGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ChannelInfo> mChannels;
	private final NavigationConfig mConfig;

	public NaviGridAdapter(Context context, List<ChannelInfo> channels, NavigationConfig config) {
		this.mContext = context;
		// Copies the list, so later changes to the caller's list do not change what the grid
		// shows; passing a null list throws here.
		this.mChannels = new ArrayList<ChannelInfo>(channels);
		this.mConfig = config;
	}

	@Override
	public int getCount() {
		return mChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the channel list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is given; with a null parent, layout params from the
		// item root are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.navigation_grid_item, null);
		}
		TextView titleTextView = ViewFinder.findViewCached(convertView, R.id.navi_grid_title);
		ImageView iconImageView = ViewFinder.findViewCached(convertView, R.id.navi_grid_img);

		ChannelInfo channel = mChannels.get(position);
		titleTextView.setText(channel.getChannelName());
		String icon = channel.getIcon();
		// A null or empty icon address shows the bundled default icon instead of starting a
		// request.
		if (TextUtils.isEmpty(icon)) {
			iconImageView.setImageResource(R.drawable.navi_default);
		} else {
			// The listener gets the channel index as a string, e.g. index 3 becomes "3".
			HttpManager.getInstance().getImageLoader().get(icon, new CardImageListener(iconImageView, mContext,
					ImageView.ScaleType.FIT_CENTER, icon, String.valueOf(channel.getIndex())));
		}
		return convertView;
	}

	/** 清空频道，用于界面销毁时释放 */
	public void clear() {
		mChannels.clear();
		notifyDataSetChanged();
	}
}
