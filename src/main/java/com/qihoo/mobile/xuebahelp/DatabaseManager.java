/*
 * Wraps one writable database, opened in the constructor and kept open, and reads, adds and
 * deletes rows of the download table by their id.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载作业的记录（download_file表）：名称和本地目录名
 */
public class DatabaseManager {
	private static final String TABLE = "download_file";

	private final DatabaseHelper mHelper;
	private final SQLiteDatabase mDb;

	public static class DataInfoDownload {
		public int iId;
		public String strName;
		public String strLocal;
	}

	/**
	 * 打开数据库；SD卡不可用等原因打不开时抛出异常
	 */
	public DatabaseManager(Context context) {
		mHelper = new DatabaseHelper(context);
		mDb = mHelper.getWritableDatabase();
	}

	public List<DataInfoDownload> getDownloadList() {
		List<DataInfoDownload> list = new ArrayList<DataInfoDownload>();
		// Ordered by the id column, ascending; the columns are then read by index in the order of
		// this projection.
		Cursor c = mDb.query(TABLE, new String[] { "id", "name", "local" }, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				DataInfoDownload info = new DataInfoDownload();
				info.iId = c.getInt(0);
				info.strName = c.getString(1);
				info.strLocal = c.getString(2);
				list.add(info);
			}
		} finally {
			// Closed in finally, so the cursor is released even when a read throws.
			c.close();
		}
		return list;
	}

	/**
	 * @return 新记录的id，失败时为-1
	 */
	public long addDownload(String name, String local) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("local", local);
		return mDb.insert(TABLE, null, values);
	}

	/**
	 * @return 删除的记录数
	 */
	public int delteProject(int id) {
		// The id is passed as a bound argument; an id with no row deletes nothing and returns 0.
		return mDb.delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}
}
