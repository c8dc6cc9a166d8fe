/*
 * Click listener that closes the HistoryActivity it was built with, whichever view was clicked.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class HistoryFinishListener implements View.OnClickListener {
    final HistoryActivity activity;
    HistoryFinishListener(HistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
