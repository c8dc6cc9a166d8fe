/*
 * Holds the views of a list row made of two theme cells, left and right, and opens a web page when
 * a cell is tapped. initView looks up both cells and registers this holder as their click
 * listener. onClick reads a ThemeData from the tapped cell's tag and starts MSearchWebActivity
 * with a detail URL and the theme name as title.
 */
package cn.renrira.msearch.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.MSearchWebActivity;
import cn.renrira.msearch.util.Urls;

public class ThemeHolder extends Holder implements View.OnClickListener{
	private Context mContext;
	public RelativeLayout item_left;
	public TextView name_left;
	public ImageView icon_left;
	
	public RelativeLayout item_right;
	public TextView name_right;
	public ImageView icon_right;
	
	
	public ThemeHolder(Context context){
		mContext = context;
		mFrom = 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Object obj) {
		// obj must be a ThemeData array, or this cast throws ClassCastException.
		ThemeData[] td = (ThemeData[])obj;
		int len = td.length;
		if(len!=2)
			return convertView;
		
		return convertView;
	}

	@Override
	public void initView(View root) {
		item_left = (RelativeLayout)root.findViewById(R.id.item_left);
		item_left.setOnClickListener(this);
		name_left = (TextView)root.findViewById(R.id.name_left);
		icon_left = (ImageView)root.findViewById(R.id.icon_left);
		
		item_right = (RelativeLayout)root.findViewById(R.id.item_right);
		item_right.setOnClickListener(this);
		name_right = (TextView)root.findViewById(R.id.name_right);
		icon_right = (ImageView)root.findViewById(R.id.icon_right);
	}

	@Override
	public void onClick(View v) {
		// Expects the tapped cell's tag to hold a ThemeData; a null tag fails at getResId.
		ThemeData mTheme = (ThemeData) v.getTag();
		
		Intent intent = new Intent();
		intent.setClass(mContext, MSearchWebActivity.class);
		intent.putExtra("url", getUrl(mTheme.getResId()));
		intent.putExtra("title", mTheme.getName());
		mContext.startActivity(intent);
	}
	
	/**
	 * Example: resid 42 gives the base from Urls.getLeidianUrl(), then /theme/detail/42, then the
	 * fixed query string.
	 */
	public String getUrl(String resid){
		StringBuffer sb = new StringBuffer();
		sb.append(Urls.getLeidianUrl());
		sb.append("/theme/detail/");
		sb.append(resid);
		sb.append("?ms_zhushou=1&sampleid=undefined&webpg=theme");
		return sb.toString();
	}
}
