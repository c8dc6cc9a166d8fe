/*
 * Manages the SQLite database shaking.db, which has two tables. The bobo table caches Bobo items
 * under their server id. The local_bobo_images table records saved image files with their size,
 * time and a params string. Each public method opens the database, does one query or write, and
 * closes it before returning, so no connection is held between calls. In the bobo queries, a uid
 * of -1 means all users rather than a filter.
 */
package cn.renrira.mshaking.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ShakingDbHelper extends SQLiteOpenHelper {


    private static final String DB_NAME = "shaking.db";

    /**
     * Schema version; raising it makes SQLiteOpenHelper call onUpgrade, which drops both tables
     * and all their data.
     */
    private static final int version = 2;

    /**
     * Lets callers choose the file name and version; a different name gives a separate database
     * file with the same schema.
     */
    public ShakingDbHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }


    public ShakingDbHelper(Context context) {

        super(context, DB_NAME, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is the item's own id, not autoincrement, so inserting a Bobo whose id is already
        // stored is rejected by the primary key.
        String his = "create table if not exists bobo(id integer primary key, " +
                "imgkey  text , " +
                "imgurl  text , " +
                "imgurl_prefix text , " +
                "img_width integer , " +
                "img_height integer , " +
                "cup_pos text ," +
                "publish_time text , " +
                "uid integer , " +
                "uname text , " +
                "title text , " +
                "query text ," +
                "imageid text ," +
                "icon text" +
                ")";

        db.execSQL(his);

        // Here _id is assigned by SQLite and starts at 1, which is why the image methods below
        // treat an id of 0 as a row not yet saved.
        String cachesImages = "create table if not exists local_bobo_images(_id integer primary key autoincrement , " +
                "time  text ," +
                "path  text ," +
                "height integer , " +
                "width integer , " +
                "params text " +
                ")";
        db.execSQL(cachesImages);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every upgrade, whatever the old and new versions, drops both tables and recreates them
        // empty.
        String drop = "drop table if exists bobo";
        db.execSQL(drop);
        String dropCache = "drop table if exists local_bobo_images";
        db.execSQL(dropCache);
        onCreate(db);

    }


    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a duplicate
     * id.
     */
    public long insertBobo(Bobo bobo)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", bobo.getId());
        values.put("imgkey", bobo.getImgkey());
        values.put("imgurl", bobo.getImgurl());
        values.put("imgurl_prefix", bobo.getImgurl_prefix());
        values.put("img_width", bobo.getImg_width());
        values.put("img_height", bobo.getImg_height());
        values.put("cup_pos", bobo.getCup_pos());
        values.put("title", bobo.getTitle());
        values.put("publish_time", bobo.getPublish_time());
        values.put("uid", bobo.getUid());
        values.put("uname", bobo.getUname());
        values.put("icon", bobo.getIcon());
        values.put("query", bobo.getQuery());
        values.put("imageid", bobo.getImageId());

        long id = db.insert("bobo", null, values);
        db.close();
        return id;
    }

    /**
     * Returns null, not an empty vector, when no rows match, and otherwise returns rows ordered by
     * id from highest to lowest. Example: uid 3 with ids 4 and 9 gives [9, 4].
     */
    public Vector<Bobo> getAllBobosByUid(long uid) {
        Vector<Bobo> bobos = null;
        if (uid == -1) {
            Log.e("msg", "bobo for all " + uid);

            bobos = getAllBobos();

        } else {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("bobo", null , "uid = ? ", new String[]{"" + uid},
                    null , null,  "id " + " desc ");
            int count = cursor.getCount();
            if (count == 0) {
                cursor.close();
                db.close();
            } else {
                bobos = getBobosFromCursor(cursor);
                cursor.close();
                db.close();
            }
            if (bobos != null) {
                Log.e("msg", "bobo for uid " + uid);

                for (Bobo bobo : bobos) {
                    Log.e("msg", bobo.getUid() + "   " + bobo.getUname());
                }
            }
        }
        return bobos;
    }

    /**
     * Same ordering and null-on-empty result as the per-user query, but across every uid.
     */
    public Vector<Bobo> getAllBobos() {
        Vector<Bobo> bobos = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("bobo", null , null, null,
                null , null,  "id " + " desc ");
        int count = cursor.getCount();
        if (count == 0) {
            cursor.close();
            db.close();
        } else {
            bobos = getBobosFromCursor(cursor);
            cursor.close();
            db.close();
        }

        return bobos;
    }

    /**
     * Each insert runs on its own without a shared transaction; a row that fails, such as a
     * duplicate id, is skipped while the rest are still inserted.
     */
    public void insertBobos(List<Bobo> boboList) {
        SQLiteDatabase db = getWritableDatabase();

        for (Bobo bobo : boboList) {

            ContentValues values = new ContentValues();
            values.put("id", bobo.getId());
            values.put("imgkey", bobo.getImgkey());
            values.put("imgurl", bobo.getImgurl());
            values.put("imgurl_prefix", bobo.getImgurl_prefix());
            values.put("img_width", bobo.getImg_width());
            values.put("img_height", bobo.getImg_height());
            values.put("cup_pos", bobo.getCup_pos());
            values.put("title", bobo.getTitle());
            values.put("publish_time", bobo.getPublish_time());
            values.put("uid", bobo.getUid());
            values.put("uname", bobo.getUname());
            values.put("icon", bobo.getIcon());
            values.put("query", bobo.getQuery());
            values.put("imageid", bobo.getImageId());
            db.insert("bobo", null, values);
        }
        db.close();

    }

    /**
     * Sorts by id descending and reads only the first row. Example: ids 5, 9 and 7 give 9. Returns
     * -1 when no rows match.
     */
    public long getMaxId(long uid) {
        long maxId = -1;
        String selection = null;
        String[] selectionArgs = null;
        if (uid != -1) {
             selection = "uid = ? ";
             selectionArgs = new String[]{"" + uid};
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("bobo", null , selection , selectionArgs,
                null , null,  "id " + " desc ");
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex("id");
            maxId = cursor.getLong(idx);
        }
        cursor.close();
        db.close();

        return maxId;
    }

    /**
     * Mirror of getMaxId with ascending order; ids 5, 9 and 7 give 5, and no rows give -1.
     */
    public long getMinId(long uid) {
        long minId = -1;
        String selection = null;
        String[] selectionArgs = null;
        if (uid != -1) {
            selection = "uid = ? ";
            selectionArgs = new String[]{"" + uid};
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("bobo", null , selection , selectionArgs,
                null , null,  "id " + " asc ");
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex("id");
            minId = cursor.getLong(idx);
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }
        return minId;
    }

    /**
     * Deletes only cached Bobo rows and returns how many were removed; local_bobo_images is left
     * as it is.
     */
    public int clearAllBoboCache()
    {
        SQLiteDatabase db = getWritableDatabase();
        int effect = db.delete("bobo", null, null);
        db.close();
        return effect;
    }


    /**
     * Reads forward with moveToNext, so a fresh cursor yields every row from the first one on; the
     * caller keeps ownership and must close the cursor.
     */
    public Vector<Bobo> getBobosFromCursor(Cursor paramCursor) {
        Vector<Bobo> bobos = new Vector<Bobo>();
        while (paramCursor.moveToNext()) {
            Bobo bobo = new Bobo();
            bobo.setId(paramCursor.getLong(paramCursor.getColumnIndex("id")));
            bobo.setUid(paramCursor.getLong(paramCursor.getColumnIndex("uid")));
            bobo.setImgkey(paramCursor.getString(paramCursor.getColumnIndex("imgkey")));
            bobo.setImgurl(paramCursor.getString(paramCursor.getColumnIndex("imgurl")));
            bobo.setImgurl_prefix(paramCursor.getString(paramCursor.getColumnIndex("imgurl_prefix")));
            bobo.setImg_width(paramCursor.getInt(paramCursor.getColumnIndex("img_width")));
            bobo.setImg_height(paramCursor.getInt(paramCursor.getColumnIndex("img_height")));
            bobo.setCup_pos(paramCursor.getString(paramCursor.getColumnIndex("cup_pos")));
            bobo.setTitle(paramCursor.getString(paramCursor.getColumnIndex("title")));
            bobo.setPublish_time(paramCursor.getString(paramCursor.getColumnIndex("publish_time")));
            bobo.setUname(paramCursor.getString(paramCursor.getColumnIndex("uname")));
            bobo.setIcon(paramCursor.getString(paramCursor.getColumnIndex("icon")));
            bobo.setQuery(paramCursor.getString(paramCursor.getColumnIndex("query")));
            bobo.setImageId(paramCursor.getString(paramCursor.getColumnIndex("imageid")));
            bobos.add(bobo);
        }
        return bobos;
    }

    public void removeLocalImage(LocalBoboImage image) {
        // An id of 0 marks an image that was never stored, so nothing is deleted.
        if (image.id != 0) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("local_bobo_images", "_id" + " = ?", new String[]{"" + image.id});
            db.close();
        }
    }

    /** Returns only the stored images whose file still exists on disk. */
    public ArrayList<LocalBoboImage> getAllLocalImages()
    {

        SQLiteDatabase db = getReadableDatabase();
        ArrayList<LocalBoboImage> images = new ArrayList<LocalBoboImage>();
        Cursor cursor = db.query("local_bobo_images", null , null, null,
                null , null,  "_id " + " desc ");
        while (cursor.moveToNext()) {

            String path = cursor.getString(cursor.getColumnIndex("path"));
            // Rows whose file is missing are only skipped here; they stay in the table.
            if (path != null && new File(path).exists()) {
                LocalBoboImage image = new LocalBoboImage();
                image.path = path;
                image.time = cursor.getString(cursor.getColumnIndex("time"));
                image.id = cursor.getLong(cursor.getColumnIndex("_id"));
                image.width = cursor.getInt(cursor.getColumnIndex("width"));
                image.height = cursor.getInt(cursor.getColumnIndex("height"));
                image.param = cursor.getString(cursor.getColumnIndex("params"));
                images.add(image);
            }

        }
        cursor.close();
        db.close();
        return images;

    }

    /**
     * Scans every row in Java and compares path strings exactly, so a path written differently,
     * such as with a trailing slash, does not match.
     */
    public boolean isPathWithLocalImage(String filepath) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("local_bobo_images", null , null, null,
                null , null,  "_id " + " desc ");

        while (cursor.moveToNext()) {

            String path = cursor.getString(cursor.getColumnIndex("path"));

            if (path.equals(filepath)) {
                cursor.close();
                db.close();
                return true;
            }

        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * Same scan as isPathWithLocalImage. Returns the matching _id, or 0 when none matches, which
     * is the value the insert and remove methods read as not yet saved.
     */
    public long getIdByFilePath(String filepath) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("local_bobo_images", null , null, null,
                null , null,  "_id " + " desc ");

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("path"));

            if (path.equals(filepath)) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                cursor.close();
                db.close();
                return id;
            }

        }
        cursor.close();
        db.close();
        return 0;
    }


    /** Inserts when the image has no id yet, otherwise updates; returns the row id or the update count. */
    public long insertOrUpdateLocalBoboImage(LocalBoboImage image) {
        long id;
        // A null image gives -1 and never opens the database.
        if (image == null) {
            id = -1;
        } else {
            long id2;
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("height", image.height);
            values.put("width", image.width);
            values.put("path", image.path);
            values.put("time", image.time);
            values.put("params", image.param);

            // Insert returns the new _id, or -1 on failure; update returns the number of rows
            // changed, which is 0 if that _id is no longer in the table.
            if (image.id == 0) {
                id2 = db.insert("local_bobo_images", null, values);
                db.close();
                id = id2;
            } else {
                id = db.update("local_bobo_images", values, "_id" + " = ?", new String[]{"" + image.id});
                db.close();
            }
        }
        return id;
    }
}
