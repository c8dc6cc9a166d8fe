package cn.renrira.floatwin.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Push messages kept for the message center, in the msginfo table of msginfo.db. The whole table
 * is CONTENT_URI; one message is CONTENT_URI/_id. Rows come back newest first unless the caller
 * asks for another order.
 */
public class MsgInfoProvider extends ContentProvider {
    public static final String AUTHORITY = "cn.renrira.floatwin.msginfo";
    public static final String TABLE = "msginfo";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    private static final String DB_NAME = "msginfo.db";
    private static final int DB_VERSION = 1;
    private static final int MSGS = 1;
    private static final int MSG_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE, MSGS);
        MATCHER.addURI(AUTHORITY, TABLE + "/#", MSG_ID);
    }

    private DbHelper dbHelper;

    static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " idpush TEXT, ver TEXT, frompush TEXT, module TEXT, time TEXT, type TEXT,"
                    + " query TEXT, templateid INTEGER, cardwidth INTEGER, contenturl TEXT,"
                    + " title TEXT, snippet TEXT, link TEXT, read INTEGER DEFAULT 0, date INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * For a single-message uri the id is added to the caller's selection as a parameter.
     */
    private static String idSelection(Uri uri, String selection) {
        if (MATCHER.match(uri) != MSG_ID) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "(" + selection + ") AND _id=?";
    }

    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != MSG_ID) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = String.valueOf(ContentUris.parseId(uri));
        return args;
    }

    private static void checkUri(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        checkUri(uri);
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, projection,
                idSelection(uri, selection), idArgs(uri, selectionArgs), null, null,
                TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MSGS:
                return "vnd.android.cursor.dir/vnd.renrira.msginfo";
            case MSG_ID:
                return "vnd.android.cursor.item/vnd.renrira.msginfo";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != MSGS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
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
        int count = dbHelper.getWritableDatabase().delete(TABLE, idSelection(uri, selection),
                idArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = dbHelper.getWritableDatabase().update(TABLE, values,
                idSelection(uri, selection), idArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
