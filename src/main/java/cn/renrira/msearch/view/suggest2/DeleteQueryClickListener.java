/*
 * Deletes one stored query and removes its row from the adapter, at the position captured when the
 * listener was made.
 */
package cn.renrira.msearch.view.suggest2;

import android.view.View;

import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;
import cn.renrira.msearchpublic.util.Logger;

final class DeleteQueryClickListener implements View.OnClickListener {
	
	final String query;
	final int position;
	final SuggestAdapter adapter;
	
	DeleteQueryClickListener(SuggestAdapter adapter, String query, int position) {
		this.adapter = adapter;
		this.query = query;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		QueryHIstoryMgr.DeleteQuery(adapter.context, query);
		// If that position no longer fits the list, the failed removal is only logged. The stored
		// query is already gone and the list is refreshed anyway.
		try {
			adapter.items.remove(position);
		} catch (Exception e) {
			Logger.logError(e);
		}
		adapter.notifyDataSetChanged();
	}
}
