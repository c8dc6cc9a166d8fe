/*
 * Wraps a Context so that database files live under a directory chosen by the caller rather than
 * the default location. Both openOrCreateDatabase overloads resolve their file through
 * getDatabasePath and ignore the mode argument.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseCustomContext extends ContextWrapper{
	
	private final String TAG = "DatabaseCustomContext";
	private String mDirPath;
	public DatabaseCustomContext(Context base,String dirPath){
		super(base);
		Log.i(TAG, "DatabaseCustomContext");
		mDirPath = dirPath;
	}
	
    /**
     * Joins dirPath and name, so "dir" and "a.db" give dir/a.db, and creates any missing parent
     * directories before returning.
     */
    public File getDatabasePath(String name){
    	File file = new File(mDirPath+File.separator+name);
    	if(!file.getParentFile().exists()){
    		file.getParentFile().mkdirs();
    	}
    	return file;
    }
    
    public SQLiteDatabase openOrCreateDatabase(String name,
            int mode, SQLiteDatabase.CursorFactory factory){
    	return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
    
    public SQLiteDatabase openOrCreateDatabase(String name,
            int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler){
    	// Passes the absolute path so the error handler overload opens the same file.
    	return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(),
    			factory, errorHandler);
    }

}
