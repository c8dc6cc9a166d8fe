/*
 * Holds one download's record and converts it between three forms. ORMLite table rows come from
 * the field annotations, Android ContentValues and Cursor rows go through toValues and toBean, and
 * Parcels go through writeToParcel paired with DownloadCreator. toBean and toValues use the field
 * names as string column keys, so renaming a field means changing those keys as well.
 * downloadHandler has no annotation and is not parceled, so it exists only on the in-memory
 * instance.
 */
package cn.renrira.msearch.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

/**
 *应用下载bean实体类
 */
@DatabaseTable(tableName = DownloadBean.TAB_NAME)
public class DownloadBean implements Parcelable {

    /**
     * Column name for the state, matching the field name of downloadState.
     */
    public final static String DOWNLOAD_STATE = "downloadState";
    public final static String TAB_NAME = "DownloadBean";
    /**
     * The reader must read fields in exactly the order writeToParcel writes them.
     */
    public final static Parcelable.Creator<DownloadBean> CREATOR = new DownloadCreator();
    /**
     *存储数据库主键id
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     *当前文件大小
     */
    @DatabaseField()
    public long count = 0;
    /**
     *当前下载速度
     */
    @DatabaseField()
    public long speed = 0;
    /**
     *当前已下载大小
     */
    @DatabaseField()
    public float current = 0;
    /**
     * Stored as a string; a new bean starts as Stop.
     */
    @DatabaseField()
    public DownloadState downloadState = DownloadState.Stop;
    /**
     *下载文件的url
     */
    @DatabaseField
    public String url;
    /**
     *下载文件的存储路径
     */
    @DatabaseField
    public String filePath;
    /**
     *文件名称
     */
    @DatabaseField
    public String fileName;
    /**
     *文件的mimeType类型
     */
    @DatabaseField
    public String mimeType;
    @DatabaseField
    public String userAgent;
    /**
     *下载时间
     */
    @DatabaseField
    public Date time;
    /**
     *生成uuid
     */
    @DatabaseField
    public UUID uuid;
    /**
     *下载文件的cookie
     */
    @DatabaseField
    public String cookies;

    /**
     * Neither stored in the table nor written to a Parcel, so a bean rebuilt from either has it
     * null.
     */
    public DownloadHandler downloadHandler;

    /**
     * Reads a row whose column names match the field names. time is read as epoch milliseconds,
     * the same form toValues writes. uuid stays null when its column is null or empty.
     */
    public static DownloadBean toBean(Cursor cursor) {
        DownloadBean bean = new DownloadBean();
        bean.id = cursor.getInt(cursor.getColumnIndex("id"));
        bean.count = cursor.getLong(cursor.getColumnIndex("count"));
        bean.speed = cursor.getLong(cursor.getColumnIndex("speed"));
        bean.current = cursor.getLong(cursor.getColumnIndex("current"));
        bean.downloadState = DownloadState.Error.valueOfString(cursor.getString(cursor.getColumnIndex("downloadState")));
        bean.url = cursor.getString(cursor.getColumnIndex("url"));
        bean.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        bean.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        bean.mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
        bean.userAgent = cursor.getString(cursor.getColumnIndex("userAgent"));
        bean.time = new Date(cursor.getLong(cursor.getColumnIndex("time")));
        String uid = cursor.getString(cursor.getColumnIndex("uuid"));
        if (!TextUtils.isEmpty(uid)) {
            bean.uuid = UUID.fromString(uid);
        }

        bean.cookies = cursor.getString(cursor.getColumnIndex("cookies"));

        return bean;
    }

    /**
     *将下载信息转化成数据库存储键值队
     *
     * @param bean 下载bean实体
     * @return ContentValues对象
     */
    public static ContentValues toValues(DownloadBean bean) {
        // id is not put, so the database assigns it. A null state is stored as Error's string. A
        // null time becomes the moment of the call, so a bean with no time saved at 1700000000000
        // ms gets that value.
        ContentValues contentValues = new ContentValues();
        contentValues.put("count", bean.count);
        contentValues.put("speed", bean.speed);
        contentValues.put("current", bean.current);
        contentValues.put("downloadState", bean.downloadState == null ? DownloadState.Error.toString() : bean.downloadState.toString());
        contentValues.put("url", bean.url);
        contentValues.put("filePath", bean.filePath);
        contentValues.put("fileName", bean.fileName);
        contentValues.put("mimeType", bean.mimeType);
        contentValues.put("userAgent", bean.userAgent);
        contentValues.put("time", bean.time == null ? System.currentTimeMillis() : bean.time.getTime());
        contentValues.put("uuid",bean.uuid == null ? null : bean.uuid.toString());
        contentValues.put("cookies",bean.cookies);
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match DownloadCreator.createFromParcel. time and uuid are not
        // written, so a bean rebuilt from a Parcel has both null.
        dest.writeInt(id);
        dest.writeLong(count);
        dest.writeLong(speed);
        dest.writeFloat(current);
        dest.writeString(downloadState.toString());
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeString(userAgent);
        dest.writeString(cookies);
    }
}
