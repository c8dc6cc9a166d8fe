/*
 * List adapter over the activity's wallpaper items: it counts and fetches items with null and
 * range checks, and binds each cell by reusing or inflating a gallery item view, keeping its
 * ViewHolder in the view tag and starting the icon's image load.
 */
package cn.renrira.msearch.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.bean.WallpaperBean;
import cn.renrira.msearch.view.appcard.ImageLoadListener;

import cn.renrira.msearch._public.http.ImageLoader;

final class WallpaperAdapter extends BaseAdapter {
	
	final WallpaperDetailsActivity activity;
	
	WallpaperAdapter(WallpaperDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		int sz = 0;
		if (activity.wallpaperItems != null){
			sz = activity.wallpaperItems.size();
		}
		return sz;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		// An out-of-range position or a null list gives null, which getView treats as nothing to
		// bind.
		if (activity.wallpaperItems != null && position >= 0 && position < activity.wallpaperItems.size()){
			item = activity.wallpaperItems.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder vh;
		if (view == null){
			// Inflating with a null parent means the inflater does not apply layout params from
			// the XML root.
			view = LayoutInflater.from(QihooApplication.getInstance()).inflate(R.layout.wallpaper_gallery_item, null);
			vh = new ViewHolder(activity);
			vh.icon = (ImageView) view.findViewById(R.id.icon);
			vh.loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
			vh.imageView = (ImageView) view.findViewById(R.id.image_view);
			vh.textView = (TextView) view.findViewById(R.id.text_view);			
			vh.progressView = view.findViewById(R.id.progress_loading);
			vh.retryLayout  = view.findViewById(R.id.retry_note_layout);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder) view.getTag();
		}
		WallpaperBean.WallpaperItem wallItem = (WallpaperBean.WallpaperItem)getItem(position);
		if (wallItem != null){
			vh.item = wallItem;
			vh.icon.setTag(wallItem);
			activity.initSigleScreen();
			// A recycled cell may still show the progress or retry panel from its earlier use, so
			// both are hidden before loading.
			vh.progressView.setVisibility(View.GONE);
			vh.retryLayout.setVisibility(View.GONE);
			ImageLoader imageLoader =  HttpManager.getInstance().getImageLoader();
			// With no image loader, nothing is requested for this item.
			if (imageLoader != null) {
				ImageLoadListener listener = new ImageLoadListener(vh.icon,QihooApplication.getInstance(), ImageView.ScaleType.FIT_CENTER,false);
				listener.setDefaultResId(R.drawable.default_download2);
				imageLoader.get(vh.item.getUrl(), listener, 0, 0, MSearchImageRequest.class);
			}
		}
		return view;
	}
	
}
