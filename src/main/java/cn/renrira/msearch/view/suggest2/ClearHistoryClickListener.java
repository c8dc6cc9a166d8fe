/*
 * Asks for confirmation before clearing search history. A click builds a dialog whose confirm
 * button runs ClearHistoryConfirmListener, which reaches the adapter through this listener.
 */
package cn.renrira.msearch.view.suggest2;

import android.app.Activity;
import android.view.View;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.QuickSearchActivity;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class ClearHistoryClickListener implements View.OnClickListener {

	final SuggestAdapter adapter;
	
	ClearHistoryClickListener(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Activity activity = null;
		// In quick search the adapter's context is cast to QuickSearchActivity, so it must be one.
		// Elsewhere the app's current activity is used, and if that is null the click does
		// nothing.
		if (adapter.inQuickSearch) {
			activity = (QuickSearchActivity) adapter.context;
		} else {
			activity = QihooApplication.getInstance().getCurrentContext();
		}
		if (activity != null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder(activity);
			dlg.setTitleRes(R.string.alert);
			dlg.setMessageRes(R.string.ensure_clean_history_search);
			dlg.setPositiveButton(R.string.ensure, new ClearHistoryConfirmListener(this));
			dlg.setNegativeButton(R.string.cancel, null);
			dlg.show();
		}
	}
}
