/*
 * Data for a mode card: title, page number, update time, one top entry, an entry list and a menu
 * list, all built from CardJsonItem. With no setters, unset objects read as null, and unset page
 * and updatetime read as 0.
 */
package cn.renrira.msearch.json;

import java.util.ArrayList;

/** 模式卡片的数据：标题、头条、内容列表、菜单和更新时间 */
public class CardJsonData {

    private String title;
    private int page;
    private long updatetime;
    private CardJsonItem top_data;
    private ArrayList<CardJsonItem> items_data;
    private ArrayList<CardJsonItem> menu_data;

    public String getTitle() {
        return title;
    }

    public int getPage() {
        return page;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public CardJsonItem getTop_data() {
        return top_data;
    }

    public ArrayList<CardJsonItem> getItems_data() {
        return items_data;
    }

    public ArrayList<CardJsonItem> getMenu_data() {
        return menu_data;
    }
}
