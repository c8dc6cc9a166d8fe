/*
 * A single-table content provider: each operation first checks that the URI is exactly the card
 * collection, then runs on the SQLite database from DbHelper. Writes notify observers so cursors
 * from query can refresh. Rows are keyed by an autoincrement _id, and cardid is unique, so a
 * second row with an existing cardid is rejected.
 */
package cn.renrira.msearch.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 首页卡片缓存：每张卡片一行，保存卡片id、卡片模式、卡片数据json和更新时间，存于 card.db 的 card 表。
 */
public class CardProvider extends ContentProvider {
	public static final String AUTHORITY = "cn.renrira.msearch.card";
	public static final String TABLE = "card";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	private static final String DB_NAME = "card.db";
	/**
	 * Raising this makes onUpgrade run, which wipes the table.
	 */
	private static final int DB_VERSION = 1;
	private static final int CARDS = 1;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Only the collection URI is registered; an id-suffixed URI such as .../card/5 does not
		// match and checkUri rejects it.
		MATCHER.addURI(AUTHORITY, TABLE, CARDS);
	}

	private DbHelper dbHelper;

	static final class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " cardid TEXT UNIQUE, cardmode TEXT, datajson TEXT, updatetime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and creates it again, so every cached card is
			// discarded.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DbHelper(getContext());
		return true;
	}

	private static void checkUri(Uri uri) {
		if (MATCHER.match(uri) != CARDS) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		checkUri(uri);
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
		// The cursor watches the request URI and rows under it, so the notifications from insert,
		// delete and update reach it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Unlike the other operations, an unknown URI gives null here instead of an exception.
		return MATCHER.match(uri) == CARDS ? "vnd.android.cursor.dir/vnd.renrira.card" : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkUri(uri);
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 when the row is rejected, such as a duplicate cardid;
		// the caller then gets null and no notification is sent.
		if (id < 0) {
			return null;
		}
		Uri row = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkUri(uri);
		int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		// Observers are told only when rows changed, so a delete or update that matches nothing
		// triggers no requery.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkUri(uri);
		int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
