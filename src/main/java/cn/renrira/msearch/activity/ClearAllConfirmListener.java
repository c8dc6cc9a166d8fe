/*
 * Deletes every message row through the content provider, then reloads the activity's message
 * list.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;

import cn.renrira.floatwin.db.MsgInfoProvider;
import cn.renrira.msearchpublic.util.Logger;

/**
 * 清空所有消息 - 确定按钮监听器
 */
final class ClearAllConfirmListener implements DialogInterface.OnClickListener {
	final ClearAllClickListener parent;

	ClearAllConfirmListener(ClearAllClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The reload after this block runs whether or not the delete throws.
		try {
			// Null selection and arguments target every row at the provider URI; failures are only
			// logged.
			parent.activity.getContentResolver().delete(MsgInfoProvider.CONTENT_URI, null, null);
		} catch (Exception e) {
			Logger.logVerboseWithTag("yyy", "delete: disk io exception:" + e);
		}

		// 重新加载数据
		parent.activity.reloadMessages();
	}
}
