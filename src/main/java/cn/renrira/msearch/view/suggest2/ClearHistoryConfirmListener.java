/*
 * Clears all search history once the dialog is confirmed.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

	final ClearHistoryClickListener parent;
	
	ClearHistoryConfirmListener(ClearHistoryClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stored queries are deleted first. Then the adapter's list is emptied and filtered with
		// an empty string, and a toast reports success.
		QueryHIstoryMgr.ClearAllQuery(parent.adapter.context);
		parent.adapter.items.clear();
		parent.adapter.getFilter().filter("");
		Toast.makeText(parent.adapter.context, R.string.claer_search_history_success, Toast.LENGTH_LONG).show();
	}
}
