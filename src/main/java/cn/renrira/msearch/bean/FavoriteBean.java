package cn.renrira.msearch.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**收藏记录
 * 
 *
 */
@DatabaseTable(tableName = "FavoriteBean")
public class FavoriteBean {

    /** id */
    @DatabaseField(generatedId = true)
    public int id;

    /** 标题 */
    @DatabaseField
    public String title;

    /** 网址 */
    @DatabaseField
    public String url;

    /** 原始网址 */
    @DatabaseField
    public String originalUrl;

    /** 收藏时间 */
    @DatabaseField
    public Date time;

}
