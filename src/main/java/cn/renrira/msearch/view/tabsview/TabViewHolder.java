/*
 * Groups one tab row's arrow, icon, title and summary views with its view type, and holds no
 * logic.
 */
package cn.renrira.msearch.view.tabsview;

import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.core.view.image.RoundAngleImageView;

final class TabViewHolder {
    int viewType;
    ImageView arrowView;
    TextView summaryView;                           // 内容摘要
	TextView titleView;
	RoundAngleImageView iconView;
}
