/*
 * Click listener that asks for confirmation before all history is cleared.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class HistoryClearListener implements View.OnClickListener {
    final HistoryActivity activity;
    HistoryClearListener(HistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only the confirm button acts; cancel has a null listener, so the dialog just closes and
        // nothing changes.
        new AlertDialogBuilder(activity).setTitleRes(R.string.alert)
                .setMessageRes(R.string.ensure_clean_all)
                .setPositiveButton(R.string.ensure, new HistoryClearConfirmListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
