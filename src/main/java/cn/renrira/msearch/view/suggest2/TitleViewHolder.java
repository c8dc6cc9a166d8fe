package cn.renrira.msearch.view.suggest2;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a title row, and of its settings button when the row has one.
 */
final class TitleViewHolder {

	TextView title;
	ImageView settings;

	final SuggestAdapter adapter;

	TitleViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
