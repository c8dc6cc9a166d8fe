/*
 * Supplies the titles and icons for a navigation grid and picks one of three resource array pairs
 * at construction. When not hidden it uses the full set, and when hidden it uses a reduced set
 * whose variant depends on whether AdaptationUtil reports a Wantu SDK version. getCount uses the
 * title array, while getView reads the icon at the same index, so each icon array needs at least
 * as many entries as its titles. onDestroy recycles the icon array, after which no row may be
 * rendered.
 */
package cn.renrira.msearch.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.ViewFinder;
import cn.renrira.msearchpublic.util.AdaptationUtil;

public class NavigationAdapter extends BaseAdapter {

	private String[] mTitles;
	private TypedArray mIcons;
	private Context mContext;
	private boolean mIsHide = false;
	/**
	 * Set from the SDK check even when mIsHide is false, and exposed through isDisableWantu.
	 */
	private boolean disableWantu = false;

	public NavigationAdapter(Context context , boolean ishide) {
		this.mContext = context;
		this.mIsHide = ishide;
		if (!AdaptationUtil.isWantuSdkVersion())
			disableWantu = true;
		if(!mIsHide)	{
			mTitles = context.getResources().getStringArray(R.array.navigation_titles);
			// A TypedArray obtained here must be released through recycle in onDestroy.
			mIcons= context.getResources().obtainTypedArray(R.array.navigation_icons); 
		} else {
			if (disableWantu) {
				mTitles = context.getResources().getStringArray(R.array.navigation_titles_low);
				mIcons= context.getResources().obtainTypedArray(R.array.navigation_icons_low); 
			} else {
				mTitles = context.getResources().getStringArray(R.array.navigation_titles2);
				mIcons= context.getResources().obtainTypedArray(R.array.navigation_icons2); 
			}
		}
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflated with a null root, so the item's own layout parameters are not applied from
			// a parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.navigation_grid_item, null);	
		}
		TextView titleTextView = ViewFinder.findViewCached(convertView, R.id.navi_grid_title);
		ImageView iconImageView= ViewFinder.findViewCached(convertView, R.id.navi_grid_img);
		
		titleTextView.setText(mTitles[position]);
		iconImageView.setImageDrawable(mIcons.getDrawable(position));
		
		return convertView;
	}
	
	
	public boolean isDisableWantu() {
		return disableWantu;
	}

	/**
	 * After recycle, mIcons must not be read again, so getView cannot run after this call.
	 */
	public void onDestroy() {
		if(mIcons != null) {
			mIcons.recycle();
		}
	}
}
