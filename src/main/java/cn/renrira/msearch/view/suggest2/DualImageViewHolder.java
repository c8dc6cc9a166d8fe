/*
 * Keeps the title, description and two image views of one suggestion row with its owning adapter.
 */
package cn.renrira.msearch.view.suggest2;

import android.widget.ImageView;
import android.widget.TextView;

final class DualImageViewHolder {
	
	TextView title;
	TextView description;
	ImageView image1;
	ImageView image2;
	final SuggestAdapter adapter;
	
	DualImageViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
