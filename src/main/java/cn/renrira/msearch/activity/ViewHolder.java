/*
 * Caches the views of one wallpaper gallery cell and the item bound to it, so WallpaperAdapter can
 * skip findViewById when it reuses a row view.
 */
package cn.renrira.msearch.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.bean.WallpaperBean;

final class ViewHolder {
	final WallpaperDetailsActivity activity;
	WallpaperBean.WallpaperItem item;
	ImageView icon;
	LinearLayout loadingLayout;
	android.widget.ImageView imageView;
	android.widget.TextView textView;		
	View progressView;//进度条
	View retryLayout;//重试面板
	boolean loaded;
	
	ViewHolder(WallpaperDetailsActivity activity){
		this.activity = activity;
		loaded = false;
	}
}
