/*
 * Handles the cancel icon on a completed download row. It shows a confirmation dialog and passes
 * the row's bean to ManagerDeleteConfirmListener, which deletes it only on confirm; cancel changes
 * nothing.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class ManagerDeleteClickListener implements View.OnClickListener {

    final DownloadManagerAdapter adapter;

    final DownloadBean bean;

    ManagerDeleteClickListener(DownloadManagerAdapter adapter, DownloadBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        AlertDialogBuilder builder = new AlertDialogBuilder(adapter.fragment.getActivity());
        builder.setTitleRes(R.string.alert).setMessageRes(R.string.ensure_delete_download).setPositiveButton(R.string.ensure, new ManagerDeleteConfirmListener(this))
        .setNegativeButton(R.string.cancel, null).show();
    }

}
