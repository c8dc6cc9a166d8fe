/*
 * Handles the cancel icon on an in-progress download row by asking for confirmation. The bean
 * captured at bind time is passed on to DownloadDeleteConfirmListener, which deletes it only if
 * the user confirms.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class DownloadDeleteClickListener implements View.OnClickListener {

    final DownloadAdapter adapter;

    final DownloadBean bean;

    DownloadDeleteClickListener(DownloadAdapter adapter, DownloadBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        AlertDialogBuilder builder = new AlertDialogBuilder(adapter.fragment.getActivity());
        builder.setTitleRes(R.string.alert).setMessageRes(R.string.ensure_delete_download).setPositiveButton(R.string.ensure, new DownloadDeleteConfirmListener(this))
        .setNegativeButton(R.string.cancel, null).show();

    }

}
