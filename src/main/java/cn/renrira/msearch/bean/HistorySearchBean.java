package cn.renrira.msearch.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**历史搜索记录
 * 
 *
 */
@DatabaseTable(tableName = "HistorySearchBean")
public class HistorySearchBean {

    /** id */
    @DatabaseField(generatedId = true)
    public int id;

    public final static String DISPLAY_NAME = "displayName";

    /** 标题：每一次历史记录都是以某个关键词作为标题 */
    @DatabaseField(canBeNull = false)
    public String displayName;

    /**
     * Holds the column name of the url field.
     */
    public final static String KEYNAME_STRING = "url";

    /** 内容 */
    @DatabaseField
    public String url;

    public final static String APP_SEARCH = "isAppSearch";

    /** 当前保存的记录是否是app记录 */
    @DatabaseField
    public boolean isAppSearch = false;

    public final static String HISTORY_TIME = "time";

    /** 搜索时间 */
    @DatabaseField
    public Date time;

}
