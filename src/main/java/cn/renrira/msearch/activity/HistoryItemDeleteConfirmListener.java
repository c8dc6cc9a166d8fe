package cn.renrira.msearch.activity;

import android.content.DialogInterface;

import cn.renrira.msearch.bean.HistorySearchBean;

final class HistoryItemDeleteConfirmListener implements DialogInterface.OnClickListener {
    final HistoryItemDeleteListener deleteListener;
    final HistorySearchBean bean;
    HistoryItemDeleteConfirmListener(HistoryItemDeleteListener deleteListener) {
        super();
        this.deleteListener = deleteListener;
        bean = deleteListener.adapter.activity.selectedBean;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The entry is the one selected when the dialog was opened, so a reload that clears
        // selectedBean meanwhile cannot turn this into a clear-all.
        HistoryActivity.loadHistory(deleteListener.adapter.activity,true,bean);
    }
}
