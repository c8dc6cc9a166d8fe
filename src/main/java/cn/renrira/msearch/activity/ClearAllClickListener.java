/*
 * Handles a clear-all click by asking for confirmation in an alert dialog; only the positive
 * button carries a listener, ClearAllConfirmListener, while cancel gets none.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;

/**
 * 清空所有消息点击时间
 */
final class ClearAllClickListener implements View.OnClickListener {
	/**
	 * Read by ClearAllConfirmListener through its parent reference.
	 */
	final MsgInfoActivity activity;

	ClearAllClickListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialogBuilder(activity)
				.setTitleRes(R.string.alert)
				.setMessageRes(R.string.ensure_clean_all)
				.setPositiveButton(R.string.ensure, new ClearAllConfirmListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}
}
