/*
 * Data for a hot-word card: a title and a list of items, each with display text, a search word and
 * a status string. No setters exist, so nothing here assigns the fields and any unset one reads as
 * null.
 */
package cn.renrira.msearch.json;

import java.util.ArrayList;

/** 热词卡片的数据 */
public class CardHotwordJson {

    private String title;
    private ArrayList<HotwordItem> data;

    public String getTitle() {
        return title;
    }

    public ArrayList<HotwordItem> getData() {
        return data;
    }

    /** 一个热词：显示文字、搜索词和状态（"new" 为新上榜） */
    public static class HotwordItem {
        private String title;
        private String search_word;
        private String stats;

        public String getTitle() {
            return title;
        }

        public String getSearch_word() {
            return search_word;
        }

        public String getStats() {
            return stats;
        }
    }
}
