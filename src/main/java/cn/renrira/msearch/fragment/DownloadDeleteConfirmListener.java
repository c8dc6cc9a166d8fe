/*
 * Deletes the confirmed download through the download manager and shows a toast for success or
 * failure.
 */
package cn.renrira.msearch.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renrira.msearch.R;

final class DownloadDeleteConfirmListener implements DialogInterface.OnClickListener {

    final DownloadDeleteClickListener parent;

    DownloadDeleteConfirmListener(DownloadDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // On success the adapter is told directly that the data changed, so it re-reads the
        // manager's rows; on failure the list is left unchanged.
        if (parent.adapter.fragment.mDownloadManager.delete(parent.bean)) {
            Toast.makeText(parent.adapter.fragment.getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
            parent.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(parent.adapter.fragment.getActivity(), R.string.delete_faile, Toast.LENGTH_SHORT).show();
        }
    }

}
