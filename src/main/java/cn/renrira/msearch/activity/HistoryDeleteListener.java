/*
 * Click listener for the delete item in a row's pop-down menu. It works on the activity's shared
 * selectedBean rather than on its own row.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class HistoryDeleteListener implements View.OnClickListener {
    final HistoryExpandableAdapter adapter;
    HistoryDeleteListener(HistoryExpandableAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // With no entry selected the click does nothing. The confirm listener takes the entry from
        // selectedBean when it is built here.
        if(adapter.activity.selectedBean != null){
            new AlertDialogBuilder(adapter.activity).setTitleRes(R.string.alert)
                    .setMessageRes(R.string.ensure_delete_history)
                    .setPositiveButton(R.string.delete,new HistoryDeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel,null).show();
        }
    }
}
