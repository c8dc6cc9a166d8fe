/*
 * Opens a confirmation dialog for deleting one message; the clicked view goes to
 * DeleteConfirmListener so its tag can name the row.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

/**
 * 删除按钮监听器
 */
final class DeleteItemClickListener implements View.OnClickListener {
	/**
	 * Gives DeleteConfirmListener access to the activity and to the adapter's cursor.
	 */
	final MsgInfoCursorAdapter parent;

	DeleteItemClickListener(MsgInfoCursorAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		new AlertDialogBuilder(parent.activity)
			.setTitleRes(R.string.alert)
			.setMessageRes(R.string.ensure_delete_msg)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.ensure, new DeleteConfirmListener(this, v)).show();
	}
}
