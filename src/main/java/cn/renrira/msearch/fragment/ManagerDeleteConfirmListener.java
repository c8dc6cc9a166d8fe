/*
 * Deletes the confirmed completed download and shows a toast with the outcome.
 */
package cn.renrira.msearch.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renrira.msearch.R;

final class ManagerDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ManagerDeleteClickListener parent;

    ManagerDeleteConfirmListener(ManagerDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Success refreshes through the fragment handler's message 0, which also shows the empty
        // view and hides the clear button when the last item goes.
        if (parent.adapter.fragment.mManager.delete(parent.bean)) {
            Toast.makeText(parent.adapter.fragment.getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
            parent.adapter.fragment.mHandler.sendEmptyMessage(0);
        } else {
            Toast.makeText(parent.adapter.fragment.getActivity(), R.string.delete_faile, Toast.LENGTH_SHORT).show();
        }
    }

}
