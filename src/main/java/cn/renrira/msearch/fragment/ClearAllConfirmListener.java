/*
 * Runs once the clear-all dialog is confirmed: it deletes every uncompleted download, then sends
 * message 0 so DownloadHandler refreshes the list, clear button and empty view.
 */
package cn.renrira.msearch.fragment;

import android.content.DialogInterface;

final class ClearAllConfirmListener implements DialogInterface.OnClickListener {

    final ClearAllClickListener parent;

    ClearAllConfirmListener(ClearAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.fragment.mDownloadManager.deleteAllUncompleted();
        parent.fragment.mHandler.sendEmptyMessage(0);
    }

}
