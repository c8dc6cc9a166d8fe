/*
 * Deletes one message after the user confirms, finding the row from the Integer id stored in the
 * clicked delete button's tag.
 */
package cn.renrira.msearch.activity;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import cn.renrira.floatwin.db.MsgInfoProvider;
import cn.renrira.msearchpublic.util.Logger;

/**
 * 删除 - 确定按钮监听器
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteItemClickListener parent;
	final View view;

	DeleteConfirmListener(DeleteItemClickListener deleteItemClickListener, View v) {
		parent = deleteItemClickListener;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The tag is set in MsgInfoCursorAdapter.bindView from the row's first column, e.g. tag 42
		// gives CONTENT_URI/42; a non-Integer tag would throw here.
		Uri uri = ContentUris.withAppendedId(MsgInfoProvider.CONTENT_URI, (Integer)view.getTag());
		try {
			parent.parent.activity.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			Logger.logVerboseWithTag("yyy", "delete: disk io exception:" + e);
		}

		// 重新加载数据
		if (parent.parent.getCursor() != null && parent.parent.getCursor().getCount() < 2) {
			// Reloads only when the adapter's cursor is non-null and reports fewer than two rows,
			// e.g. a count of 1.
			parent.parent.activity.reloadMessages();
		}
	}

}
