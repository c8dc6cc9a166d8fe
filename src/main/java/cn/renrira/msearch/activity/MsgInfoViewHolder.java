/*
 * Holds one message row's views, filled by newView and reused by bindView.
 */
package cn.renrira.msearch.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MsgInfoViewHolder {

	TextView title;
	TextView snippet;
	TextView date;

	ImageView deleteButton;
	ImageView readIndicator;
}
