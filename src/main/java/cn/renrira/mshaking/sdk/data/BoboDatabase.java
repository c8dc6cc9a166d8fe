/*
 * Stores two kinds of records in a local SQLite file: recommended items in the bobo table and
 * locally saved images in local_bobo_images. Each public method opens a database from the helper,
 * runs one query or write, and closes the cursor and the database before returning, so no
 * connection is held between calls. Methods on the bobo table take a uid where -1 selects every
 * user. Local images are matched by _id, where 0 means an image not yet stored.
 */
package cn.renrira.mshaking.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class BoboDatabase extends SQLiteOpenHelper {
    /**
     * Changing this number triggers onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 2;

    public BoboDatabase(final Context context) {
        super(context, "shaking.db", null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // id is the primary key, so a second insert with the same id fails. SQLiteDatabase.insert
        // reports that by returning -1, and the earlier row stays.
        String boboSql = "create table if not exists bobo(" + "id integer primary key, " + "imgkey  text , "
                + "imgurl  text , " + "imgurl_prefix text , " + "img_width integer , " + "img_height integer , "
                + "cup_pos text ," + "publish_time text , " +
                "uid integer , " + "uname text , " + "title text , " + "query text ," + "imageid text ," + "icon text"
                + ")";
        db.execSQL(boboSql);

        // With autoincrement, SQLite assigns _id on insert and does not reuse ids of deleted rows.
        boboSql = "create table if not exists local_bobo_images(" + "_id integer primary key autoincrement , "
                + "time  text ," + "path  text ," + "height integer , " + "width integer , " + "params text "
                + ")";
        db.execSQL(boboSql);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Upgrading drops both tables instead of migrating them, so cached items and the local
        // image list are lost; onCreate then rebuilds the current schema.
        db.execSQL("drop table if exists bobo");
        db.execSQL("drop table if exists local_bobo_images");
        this.onCreate(db);
    }

    public final Vector<Bobo> queryBobos(final long uid) {
        Vector<Bobo> bobos = null;
        // uid -1 selects every row and any other value filters on the uid column; both branches
        // sort newest id first.
        if (uid == -1L) {
            LogHelper.logDebug("msg", "bobo for all " + uid);
            final SQLiteDatabase db = this.getReadableDatabase();
            final Cursor c = db.query("bobo", null, null, null, null, null, "id  desc");
            // An empty result returns null, not an empty Vector, so callers must check for null.
            if (c.getCount() == 0) {
                c.close();
                db.close();
            } else {
                bobos = readBobos(c);
                c.close();
                db.close();
            }
        } else {
            final SQLiteDatabase db = this.getReadableDatabase();
            final Cursor c = db.query("bobo", null, "uid = ? ", new String[] { uid + "" }, null, null, "id  desc");
            if (c.getCount() == 0) {
                c.close();
                db.close();
            } else {
                bobos = readBobos(c);
                c.close();
                db.close();
                if (bobos != null) {
                    LogHelper.logDebug("msg", "bobo for uid " + uid);
                    for (final Bobo b : bobos) {
                        LogHelper.logDebug("msg", b.getUid() + "   " + b.getUname());
                    }
                }
            }
        }
        return bobos;
    }

    /**
     * Inserts one row per item without a transaction, so each insert commits on its own. An item
     * whose id is already stored does not overwrite the existing row.
     */
    public final void saveBobos(final List<Bobo> bobos) {
        final SQLiteDatabase db = this.getWritableDatabase();
        for (final Bobo b : bobos) {
            final ContentValues cv = new ContentValues();
            cv.put("id", b.getId());
            cv.put("imgkey", b.getImgkey());
            cv.put("imgurl", b.getImgurl());
            cv.put("imgurl_prefix", b.getImgurl_prefix());
            cv.put("img_width", b.getImg_width());
            cv.put("img_height", b.getImg_height());
            cv.put("cup_pos", b.getCup_pos());
            cv.put("title", b.getTitle());
            cv.put("publish_time", b.getPublish_time());
            cv.put("uid", b.getUid());
            cv.put("uname", b.getUname());
            cv.put("icon", b.getIcon());
            cv.put("query", b.getQuery());
            cv.put("imageid", b.getImageId());
            db.insert("bobo", null, cv);
        }
        db.close();
    }

    /**
     * Returns the largest id among the selected rows, because the first row of an id-descending
     * sort is the highest; for example, ids 5, 9 and 7 give 9. With no rows it returns -1.
     */
    public final long queryLatestId(final long uid) {
        String sel = null;
        String[] args = null;
        if (uid != -1L) {
            sel = "uid = ? ";
            args = new String[] { uid + "" };
        }
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("bobo", null, sel, args, null, null, "id  desc");
        long id = -1;
        if (c.moveToFirst()) {
            id = c.getLong(c.getColumnIndex("id"));
        }
        c.close();
        db.close();
        return id;
    }

    /**
     * Removes every row from bobo regardless of uid and returns how many were deleted;
     * local_bobo_images is untouched.
     */
    public final int clearBobos() {
        final SQLiteDatabase db = this.getWritableDatabase();
        final int c = db.delete("bobo", null, null);
        db.close();
        return c;
    }

    /**
     * Reads from the cursor's current position onward; a cursor fresh from query starts before the
     * first row, so every row is read.
     */
    private static Vector<Bobo> readBobos(final Cursor c) {
        final Vector<Bobo> bobos = new Vector<Bobo>();
        while (c.moveToNext()) {
            final Bobo b = new Bobo();
            b.setId(c.getLong(c.getColumnIndex("id")));
            b.setUid(c.getLong(c.getColumnIndex("uid")));
            b.setImgkey(c.getString(c.getColumnIndex("imgkey")));
            b.setImgurl(c.getString(c.getColumnIndex("imgurl")));
            b.setImgurl_prefix(c.getString(c.getColumnIndex("imgurl_prefix")));
            b.setImg_width(c.getInt(c.getColumnIndex("img_width")));
            b.setImg_height(c.getInt(c.getColumnIndex("img_height")));
            b.setCup_pos(c.getString(c.getColumnIndex("cup_pos")));
            b.setTitle(c.getString(c.getColumnIndex("title")));
            b.setPublish_time(c.getString(c.getColumnIndex("publish_time")));
            b.setUname(c.getString(c.getColumnIndex("uname")));
            b.setIcon(c.getString(c.getColumnIndex("icon")));
            b.setQuery(c.getString(c.getColumnIndex("query")));
            b.setImageId(c.getString(c.getColumnIndex("imageid")));
            bobos.add(b);
        }
        return bobos;
    }

    public final void deleteLocalImage(final LocalBoboImage img) {
        // An id of 0 marks an image that was never stored, so there is no row to delete.
        if (img.id != 0L) {
            final SQLiteDatabase db = this.getWritableDatabase();
            db.delete("local_bobo_images", "_id = ?", new String[] { img.id + "" });
            db.close();
        }
    }

    /**
     * Rows whose path is null or whose file no longer exists on disk are left out of the result
     * but stay in the table.
     */
    public final ArrayList<LocalBoboImage> listLocalImages() {
        final SQLiteDatabase db = this.getReadableDatabase();
        final ArrayList<LocalBoboImage> images = new ArrayList<LocalBoboImage>();
        final Cursor c = db.query("local_bobo_images", null, null, null, null, null, "_id desc");
        while (c.moveToNext()) {
            final String path = c.getString(c.getColumnIndex("path"));
            if (path != null && (new File(path)).exists()) {
                final LocalBoboImage img = new LocalBoboImage();
                img.path = path;
                img.time = c.getString(c.getColumnIndex("time"));
                img.id = c.getLong(c.getColumnIndex("_id"));
                img.width = c.getInt(c.getColumnIndex("width"));
                img.height = c.getInt(c.getColumnIndex("height"));
                img.param = c.getString(c.getColumnIndex("params"));
                images.add(img);
            }
        }
        c.close();
        db.close();
        return images;
    }

    /**
     * Compares paths exactly in a Java loop over every row and stops at the first match; the
     * cursor and database are closed on both exits.
     */
    public final boolean hasLocalImage(final String file) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("local_bobo_images", null, null, null, null, null, "_id desc");
        while (c.moveToNext()) {
            final String path = c.getString(c.getColumnIndex("path"));
            if (path.equals(file)) {
                c.close();
                db.close();
                return true;
            }
        }
        c.close();
        db.close();
        return false;
    }

    /**
     * Rows are scanned in _id descending order, so this returns the _id of the newest row with
     * this exact path. Returns 0 when none matches, the same value saveLocalImage treats as not
     * yet stored.
     */
    public final long getLocalImageId(final String file) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("local_bobo_images", null, null, null, null, null, "_id desc");
        while (c.moveToNext()) {
            final String path = c.getString(c.getColumnIndex("path"));
            if (path.equals(file)) {
                final long id = c.getLong(c.getColumnIndex("_id"));
                c.close();
                db.close();
                return id;
            }
        }
        c.close();
        db.close();
        return 0L;
    }

    /**
     * The return value depends on the branch. A new image (id 0) gets the row id from insert, or
     * -1 if the insert fails. An existing image gets the count of updated rows, so updating _id 12
     * returns 1, not 12. A null image returns -1, and the new id is not written back into img.id.
     */
    public final long saveLocalImage(final LocalBoboImage img) {
        if (img == null) {
            return -1;
        }
        long id = -1;
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("height", img.height);
        cv.put("width", img.width);
        cv.put("path", img.path);
        cv.put("time", img.time);
        cv.put("params", img.param);
        if (img.id == 0L) {
            id = db.insert("local_bobo_images", null, cv);
            db.close();
        } else {
            id = db.update("local_bobo_images", cv, "_id = ?", new String[] { img.id + "" });
            db.close();
        }
        return id;
    }
}
