/*
 * Lists stored messages from MsgInfoProvider and purges ones older than ten days. onCreate runs
 * the first query, builds the adapter and list, and deletes expired rows; onResume then calls
 * reloadMessages, which queries again, swaps the adapter's cursor and shows either the list with
 * its clear button or the empty view. The msgCursor field holds the cursor last handed to the
 * adapter and is closed in onDestroy. Leaving the screen clears the "msginfo_icon" flag in shared
 * preferences.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renrira.floatwin.db.MsgInfoProvider;
import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

public class MsgInfoActivity extends BaseActivity {
	private Button cleanButton;
	Cursor msgCursor;
	ListView msgListView;
	/**
	 * 86400000 ms is one day, so this is 864000000 ms, or ten days.
	 */
	private Long expireMillis = 86400000L * 10;
	private LinearLayout emptyView;

	private MsgInfoCursorAdapter msgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msginfo);

		TextView textView = (TextView) this.findViewById(R.id.back);
		textView.setText(R.string.my_info);
		this.findViewById(R.id.back_img).setOnClickListener(new MsgInfoBackClickListener(this));
		this.emptyView = (LinearLayout) this.findViewById(R.id.msginfo_empty);
		String[] arrayColumn = new String[] { "_id", "link", "date", "title",
				"snippet",
				"read" };
		// If the query throws, msgCursor stays null and the adapter below is built with no cursor
		// until reloadMessages succeeds.
		try {
			this.msgCursor = this.getContentResolver().query(
					MsgInfoProvider.CONTENT_URI, arrayColumn, null, null, null);
		} catch (Exception e) {
			Logger.logVerboseWithTag("yyy", "query: disk io exception:" + e);
		}
		this.msgAdapter = new MsgInfoCursorAdapter(this, this, msgCursor);
		this.msgListView = (ListView) this.findViewById(R.id.msginfo_list);
		this.msgListView.setAdapter(msgAdapter);
		this.msgListView.setOnItemClickListener(new MsgInfoItemClickListener(this));
		this.cleanButton = (Button) this.findViewById(R.id.msginfo_clean_btn);
		this.cleanButton.setOnClickListener(new ClearAllClickListener(this));

		// 删除过期数据
		try {
			// Removes rows whose date is earlier than now minus ten days; with now = 1000000000000
			// the clause reads date<999136000000. The query above ran first, but onResume follows
			// onCreate and queries again, so purged rows do not stay listed.
			this.getContentResolver().delete(
					MsgInfoProvider.CONTENT_URI,
					"date"
							+ "<"
							+ (System.currentTimeMillis() - this.expireMillis), null);
		} catch (Exception e) {
			Logger.logVerboseWithTag("yyy", "delete: disk io exception:" + e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadMessages();

	}

	final void reloadMessages() {
		try {
			String[] arrayColumn = new String[] { "_id", "link", "date", "title",
					"snippet",
					"read" };
			// If this throws, msgCursor keeps its previous value and the adapter is handed that
			// same cursor again.
			msgCursor = getContentResolver().query(MsgInfoProvider.CONTENT_URI, arrayColumn, null, null, null);
		} catch (Exception e) {
			Logger.logVerboseWithTag("yyy", "query: disk io exception:" + e);
		}
		msgAdapter.changeCursor(msgCursor);
		// A null cursor is treated like an empty one: the list and clear button are hidden and the
		// empty view is shown.
		if (msgCursor != null && msgCursor.getCount() > 0) {
			cleanButton.setVisibility(View.VISIBLE);
			msgListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			cleanButton.setVisibility(View.GONE);
			msgListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgCursor != null) {
			msgCursor.close();
			msgCursor = null;
		}

	}

	@Override
	protected void onPause() {
		// Clears the "msginfo_icon" flag whenever the screen is left; commit writes synchronously
		// before pausing continues.
		SharedPreferences settingSharedPreferences = getSharedPreferences("urlconfig_name", Context.MODE_MULTI_PROCESS);
		settingSharedPreferences.edit().putBoolean("msginfo_icon", false).commit();
		super.onPause();
	}

}
