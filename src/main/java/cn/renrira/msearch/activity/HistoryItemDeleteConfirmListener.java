package cn.renrira.msearch.activity;

import android.content.DialogInterface;

final class HistoryItemDeleteConfirmListener implements DialogInterface.OnClickListener {
    final HistoryItemDeleteListener deleteListener;
    HistoryItemDeleteConfirmListener(HistoryItemDeleteListener deleteListener) {
        super();
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Passes the shared selectedBean as it is at confirm time, with the flag set to true.
        HistoryActivity.loadHistory(deleteListener.adapter.activity,true,deleteListener.adapter.activity.selectedBean);
    }
}
