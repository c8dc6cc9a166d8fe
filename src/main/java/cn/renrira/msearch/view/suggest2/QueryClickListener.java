/*
 * Runs a history query on click, either in the quick search activity or through the adapter's
 * search callback.
 */
package cn.renrira.msearch.view.suggest2;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch.activity.QuickSearchActivity;

final class QueryClickListener implements View.OnClickListener {

	final String query;
	final SuggestAdapter adapter;
	
	QueryClickListener(SuggestAdapter adapter, String query) {
		this.adapter = adapter;
		this.query = query;
	}
	
	@Override
	public final void onClick(View v) {
		// In quick search the context is cast to QuickSearchActivity. Otherwise the entry label
		// depends on whether the callback's current query is empty, and the adapter's tab is
		// passed along. With a null context or callback, the click does nothing.
		if (adapter.inQuickSearch) {
			if (adapter.context != null) {
				((QuickSearchActivity) adapter.context).doSearch(query);
			}
		} else if (adapter.suggestCallback != null) {
			String entry;
			if (TextUtils.isEmpty(adapter.suggestCallback.getQuery())) {
				entry = "msearch_app_index_history";
			} else {
				entry = "msearch_app_result_history";
			}
			adapter.suggestCallback.search(query, entry, adapter.tab);
		}
	}
}
