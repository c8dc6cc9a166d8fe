/*
 * Keeps the title and two icon views of one suggestion row with its owning adapter.
 */
package cn.renrira.msearch.view.suggest2;

import android.widget.ImageView;
import android.widget.TextView;

final class TitleIconsViewHolder {
	
	ImageView icon1;
	TextView title;
	ImageView icon2;
	
	final SuggestAdapter adapter;
	
	TitleIconsViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
