/*
 * Deletes every completed download, refreshes the page through message 0, and, when hosted by
 * DownloadActivity, asks the activity to update its download item count.
 */
package cn.renrira.msearch.fragment;

import cn.renrira.msearch.activity.DownloadActivity;

final class ManagerClearAllRunnable implements Runnable {

    final ManagerClearAllConfirmListener parent;

    ManagerClearAllRunnable(ManagerClearAllConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.fragment.mManager.deleteAllCompleted();
        parent.parent.fragment.mHandler.sendEmptyMessage(0);
        // Hosts of any other type simply skip the count update.
        if (parent.parent.fragment.getActivity() instanceof DownloadActivity) {
            ((DownloadActivity) parent.parent.fragment.getActivity()).refreshDownloadItemsNum();
        }
    }

}
