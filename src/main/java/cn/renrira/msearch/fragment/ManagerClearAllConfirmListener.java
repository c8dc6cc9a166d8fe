/*
 * Once the clear-all dialog is confirmed, schedules ManagerClearAllRunnable 100 ms later on a
 * Handler bound to the calling thread's looper.
 */
package cn.renrira.msearch.fragment;

import android.content.DialogInterface;
import android.os.Handler;

final class ManagerClearAllConfirmListener implements DialogInterface.OnClickListener {

    final ManagerClearAllClickListener parent;

    ManagerClearAllConfirmListener(ManagerClearAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Handler().postDelayed(new ManagerClearAllRunnable(this), 100);
    }

}
