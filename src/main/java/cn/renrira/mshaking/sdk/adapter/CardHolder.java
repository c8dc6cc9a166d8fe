/*
 * Pairs one card's url, name and index with the frame, scaled image, icon and title views that
 * show it.
 */
package cn.renrira.mshaking.sdk.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.mshaking.sdk.view.ScaleImageView;

public final class CardHolder {
	public String url;
	public String name;
	public int index;
	
	public FrameLayout frame;
	public ScaleImageView scaleImage;
	public ImageView icon;
	public TextView title;
}
