/*
 * Keeps the clear-history text view of a history row with its adapter.
 */
package cn.renrira.msearch.view.suggest2;

import android.widget.TextView;

final class HistoryViewHolder {
	
	TextView clear;
	final SuggestAdapter adapter;
	
	HistoryViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
