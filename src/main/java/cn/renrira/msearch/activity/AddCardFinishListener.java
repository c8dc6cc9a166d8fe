/*
 * Click listener that closes the AddCardActivity it was built with, whichever view was clicked.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class AddCardFinishListener implements View.OnClickListener {
    final AddCardActivity activity;
    AddCardFinishListener(AddCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
