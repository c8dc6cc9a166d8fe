/*
 * Keeps the icon and title views of one suggestion row with its owning adapter.
 */
package cn.renrira.msearch.view.suggest2;

import android.widget.ImageView;
import android.widget.TextView;

final class TitleIconViewHolder {
	
	ImageView icon;
	TextView title;
	
	final SuggestAdapter adapter;
	
	TitleIconViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
