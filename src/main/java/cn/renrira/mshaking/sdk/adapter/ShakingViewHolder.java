/*
 * Plain holder for one list row: public references to its views plus the row's url, params and
 * position, with no behavior of its own.
 */
package cn.renrira.mshaking.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.mshaking.sdk.view.ScaleImageView;

public class ShakingViewHolder {
    public TextView contentView;
    public TextView username;
    public ImageView shareImageView;
    public FrameLayout linearLayout;
    public View topTextLayout;
    public String url;
    public ImageView touxiang;
    public String params;
    public int pos;
    public ScaleImageView picture;
}
