/*
 * Keeps the icon and summary views of one suggestion row with its owning adapter.
 */
package cn.renrira.msearch.view.suggest2;

import android.widget.ImageView;
import android.widget.TextView;

final class SummaryIconViewHolder {

	ImageView icon;
	TextView summary;
	
	final SuggestAdapter adapter;
	
	SummaryIconViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
