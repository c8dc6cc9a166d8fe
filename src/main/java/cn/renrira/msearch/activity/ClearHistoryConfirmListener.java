/*
 * After confirmation, deletes all saved search history through the activity's dbHelper and shows a
 * short success toast.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renrira.msearch.R;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

    final ClearHistoryClickListener clickListener;
    ClearHistoryConfirmListener(final ClearHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // History is removed first, so the toast appears only if cleanAllHistory returns without
        // throwing.
        clickListener.activity.dbHelper.cleanAllHistory();
        Toast.makeText(clickListener.activity, R.string.claer_search_history_success, Toast.LENGTH_SHORT).show();
    }

}
