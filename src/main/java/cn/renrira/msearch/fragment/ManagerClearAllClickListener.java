/*
 * Asks for confirmation before clearing all completed downloads. The positive button hands off to
 * ManagerClearAllConfirmListener, while cancel only closes the dialog, so nothing is deleted
 * without a confirm.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

final class ManagerClearAllClickListener implements View.OnClickListener {

    final DownloadManagerFragment fragment;

    ManagerClearAllClickListener(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
        builder.setTitleRes(R.string.alert).setMessageRes(R.string.ensure_clean_all).setPositiveButton(R.string.ensure, new ManagerClearAllConfirmListener(this))
        .setNegativeButton(R.string.cancel, null).show();
    }

}
