/*
 * Feeds the introduction screen's list from the activity's parallel introImages and introTitles
 * arrays, one item per image. Rows are inflated once and recycled through an IntroViewHolder kept
 * in the view tag, so getView only rebinds the icon and the text.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

final class IntroAdapter extends BaseAdapter {


	final SettingIntroduceActivity activity;

	/**
     * 上下文
     */
    private Context context;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 */
	public IntroAdapter(SettingIntroduceActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
    }

	/**
	 * 获得该Adapter的图片资源的数量
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// The count comes from introImages alone, so introTitles must be at least as long, or the
		// title lookup throws and is caught in getView.
		return activity.introImages.length;
	}

	/**
	 * 获得指定Item
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// The item is the int from introImages, later used as a drawable resource id, not a loaded
		// image.
		return activity.introImages[position];
	}

	/**
	 * 获得指定Item的ID
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得指定Item的具体视图
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntroViewHolder holder;
		if (convertView != null) {
			// Recycled rows were inflated below and carry the holder set there.
			holder = (IntroViewHolder) convertView.getTag();
		} else {
			// Inflated with a null parent, so layout params declared on the item layout's root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_setting_intro_item, null);
			holder = new IntroViewHolder(activity);
			holder.icon = (ImageView) convertView.findViewById(R.id.setting_intro_image);
			holder.text = (TextView) convertView.findViewById(R.id.setting_intro_text);

			convertView.setTag(holder);
		 }

		 try {
			// Both lookups sit in the try: a bad index or resource is logged, and an
			// OutOfMemoryError while loading the image is swallowed, leaving the row showing what
			// the recycled view last held.
			holder.icon.setImageDrawable(context.getResources().getDrawable(activity.introImages[position]));
			holder.text.setText(context.getResources().getText(activity.introTitles[position]));
		} catch (Exception e) {
			Logger.logException(e);
		} catch (java.lang.OutOfMemoryError e) {
			
		}

		return convertView;
    }
}
