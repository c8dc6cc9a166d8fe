/*
 * Opens a tapped message's link: the link column is read from the row, an invalid URL shows a
 * toast, and a valid one is sent in the push-service intent, after which the row is marked read in
 * the provider.
 */
package cn.renrira.msearch.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.renrira.floatwin.db.MsgInfoProvider;
import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.UrlUtil;

/**
 * ListView的Item点击时间
 */
final class MsgInfoItemClickListener implements AdapterView.OnItemClickListener {
	final MsgInfoActivity activity;

	MsgInfoItemClickListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {

		// For a cursor adapter this returns the cursor moved to the tapped row.
		Cursor c = (Cursor) activity.msgListView.getItemAtPosition(position);
		// The index is looked up on activity.msgCursor but read from c, so both cursors need the
		// same column layout.
		String url = c.getString(activity.msgCursor.getColumnIndex("link"));
		// 1. 验证url
		if (!UrlUtil.isUrl(url)) {
			Toast.makeText(activity, view.getContext().getString(R.string.invalid_url), Toast.LENGTH_SHORT).show();

		} else {
			// 2. 打开链接
			Intent intent = new Intent("cn.renrira.msearch.pushservice");
            if(!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }
            activity.startActivity(intent);

			// 3. 更新已读状态
			try {
				Uri uri = ContentUris.withAppendedId(MsgInfoProvider.CONTENT_URI, id);
				ContentValues values = new ContentValues();
				values.put("read", true);
				// id is the adapter's row id; the URI already ends in that id and the where clause
				// repeats _id=id.
				activity.getContentResolver().update(uri, values, "_id" + "=" + id, null);
			} catch (Exception e) {
				Logger.logVerboseWithTag("yyy", "update: disk io exception:" + e);
			}
		}
	}

}
