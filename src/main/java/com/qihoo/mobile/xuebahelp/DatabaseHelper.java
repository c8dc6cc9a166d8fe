/*
 * Opens a SQLite database named `xueba.db` through `SQLiteOpenHelper`, passing a
 * `DatabaseCustomContext` built with the folder from `getDirPath`. `onCreate` builds a
 * `download_file` table of auto-numbered rows with `name` and `local` text columns. `onUpgrade`
 * only logs, so raising `DATABASE_VERSION` leaves the existing schema as it is.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "xueba.db";
    private static final int DATABASE_VERSION = 1;  

    
    public DatabaseHelper(Context context)
    {
        super(new DatabaseCustomContext(context, DatabaseHelper.getDirPath()), DATABASE_NAME, null, DATABASE_VERSION);
        Log.i(TAG, "DatabaseHelper:C");
    }
    public DatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version)
    {
        super(new DatabaseCustomContext(context, DatabaseHelper.getDirPath()), name, factory, version);
        Log.i(TAG, "DatabaseHelper:CSCV");
    }

    /**
     * Builds the hidden `.xueba` folder path under external storage and creates the folder when it
     * is missing. If `mkdirs` fails, it returns an empty string instead of the path.
     */
    public static String getDirPath() {
        String filedir = Environment.getExternalStorageDirectory() + "/.xueba";
        File file = new File(filedir);
        if (!file.exists()) {
            boolean create_ret = file.mkdirs();
            if (!create_ret) {
                filedir = "";
            }
        }
        return filedir;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        // `id` is numbered by SQLite, so inserts need only supply `name` and `local`.
        String sql = "CREATE TABLE download_file("+
        		" id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
        		" name TEXT," +
        		" local TEXT" +
        		" ) ";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade");  
    }

}
