/*
 * Dialog button listener that reloads the history with its remove flag set and no entry given.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;

final class HistoryClearConfirmListener implements DialogInterface.OnClickListener {
    final HistoryClearListener clearListener;
    HistoryClearConfirmListener(HistoryClearListener clearListener) {
        super();
        this.clearListener = clearListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Passing a null entry asks loadHistory to clear everything, whereas the delete confirm
        // listeners pass the entry that was selected.
        HistoryActivity.loadHistory(clearListener.activity,true,null);
    }
}
