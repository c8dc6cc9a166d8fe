/*
 * Binds message rows from a cursor into list items: newView inflates a row and caches its child
 * views in a MsgInfoViewHolder, and bindView fills them on every bind. Dates are shown relative to
 * today, the read state switches colors and a small indicator, and each delete button is tagged
 * with the row id for DeleteItemClickListener and DeleteConfirmListener.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.floatwin.util.DensityUtil;
import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

final class MsgInfoCursorAdapter extends CursorAdapter {
	final MsgInfoActivity activity;
	private LayoutInflater inflater;

	public MsgInfoCursorAdapter(MsgInfoActivity msgInfoActivity, MsgInfoActivity context,
								Cursor cursor) {
		// The two-argument CursorAdapter constructor turns on auto-requery when the content
		// changes.
		super(context, cursor);
		activity = msgInfoActivity;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String snippet = cursor.getString(cursor.getColumnIndex("snippet"));
		Long date = cursor.getLong(cursor.getColumnIndex("date"));
		int isread = cursor.getInt(cursor.getColumnIndex("read"));

		Logger.logVerboseWithTag("yyy", "uri = " + cursor.getInt(0) + ", isread = " + isread);

		// 友好时间处理
		String formatDate = "";
		Time msgtime = new Time();
		msgtime.set(date);
		Time today = new Time();
		today.setToNow();
		// Same year and same day of year means today; in the same year, a yearDay exactly one less
		// means yesterday.
		if (msgtime.year == today.year && msgtime.yearDay == today.yearDay) {
			formatDate = context.getString(R.string.date_today)
					+ "  " + DateFormat.format("kk:mm", date).toString();
		} else if (msgtime.year == today.year && today.yearDay - msgtime.yearDay == 1){
			formatDate = context.getString(R.string.date_yesterday)
					+ "  " + DateFormat.format("kk:mm", date).toString();
		} else {
			// Example output: 03/05  14:07.
			formatDate = DateFormat.format("MM/dd  kk:mm", date).toString();
		}

		MsgInfoViewHolder holder = (MsgInfoViewHolder) view.getTag();
		// Null and empty titles both hide the title view.
		if (!"".equals(title) && title != null) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		holder.snippet.setText(DensityUtil.formatText(snippet));
		// Colors, sizes and indicator visibility are reset on every bind because recycled views
		// keep the previous row's styling.
		if (holder.title.getVisibility() == View.VISIBLE) { // 有标题
			// read is stored as an int; only 1 counts as read, and any other value shows the
			// unread indicator.
			if (1 == isread) { // 已读
				holder.title.setTextColor(Color.GRAY);
				holder.snippet.setTextColor(Color.GRAY);
				holder.readIndicator.setVisibility(View.INVISIBLE);
			} else { // 未读
				holder.title.setTextColor(activity.getResources().getColor(R.color.msginfo_title));
				holder.snippet.setTextColor(activity.getResources().getColor(R.color.msginfo_content));
				holder.readIndicator.setVisibility(View.VISIBLE);
			}
			holder.title.setTextSize(16);
			holder.snippet.setTextSize(14);
		} else { // 没有标题
			if (1 == isread) {
				holder.snippet.setTextColor(Color.GRAY);
				holder.readIndicator.setVisibility(View.INVISIBLE);
			} else {
				holder.snippet.setTextColor(activity.getResources().getColor(R.color.msginfo_content));
				holder.readIndicator.setVisibility(View.VISIBLE);
			}
			// Without a title the snippet takes the larger size 16.
			holder.snippet.setTextSize(16);
		}
		holder.date.setText(formatDate);

		// Column 0 is used as the row id that DeleteConfirmListener appends to CONTENT_URI, so the
		// query's projection must put the id first.
		holder.deleteButton.setTag(cursor.getInt(0));
		// A new listener is made on each bind; it keeps only this adapter, and the row is found
		// later through the button's tag.
		holder.deleteButton.setOnClickListener(new DeleteItemClickListener(this));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		MsgInfoViewHolder holder = new MsgInfoViewHolder();

		// Null parent means the item layout's root params are dropped.
		View view = inflater.inflate(R.layout.activity_msginfo_item, null);
		holder.title = (TextView) view.findViewById(R.id.msginfo_title);
		holder.snippet = (TextView) view.findViewById(R.id.msginfo_snippet);
		holder.date = (TextView) view.findViewById(R.id.msginfo_date);
		holder.deleteButton = (ImageView) view.findViewById(R.id.msginfo_del);
		holder.readIndicator = (ImageView) view.findViewById(R.id.msginfo_read);; // 是否已读小图标

		view.setTag(holder);

		return view;
	}
}
