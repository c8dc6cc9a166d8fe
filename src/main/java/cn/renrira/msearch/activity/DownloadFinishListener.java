/*
 * Click listener that closes the DownloadActivity it was built with, whichever view was clicked.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class DownloadFinishListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadFinishListener(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
