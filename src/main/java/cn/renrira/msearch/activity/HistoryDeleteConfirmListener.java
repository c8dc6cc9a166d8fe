package cn.renrira.msearch.activity;

import android.content.DialogInterface;

final class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener{
    final HistoryDeleteListener deleteListener;
    HistoryDeleteConfirmListener(HistoryDeleteListener deleteListener) {
        super();
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // selectedBean is read when the user confirms, not when the dialog was opened.
        HistoryActivity.loadHistory(deleteListener.adapter.activity,true,deleteListener.adapter.activity.selectedBean);
    }
}
