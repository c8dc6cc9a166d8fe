package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class HistoryItemDeleteListener implements View.OnClickListener {
    final HistoryExpandableAdapter adapter;
    final int groupPosition;
    final int childPosition;

    HistoryItemDeleteListener(HistoryExpandableAdapter adapter,int groupPosition,int childPosition) {
        super();
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View v) {
        // The entry is stored in the activity's shared selectedBean before asking. The confirm
        // listener takes it from that field when the dialog is built.
        adapter.activity.selectedBean = adapter.activity.getGroupItems(groupPosition).get(childPosition);
        if(adapter.activity.selectedBean != null){
            new AlertDialogBuilder(adapter.activity).setTitleRes(R.string.alert)
                    .setMessageRes(R.string.ensure_delete_history)
                    .setPositiveButton(R.string.delete,new HistoryItemDeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel,null).show();
        }
    }
}
