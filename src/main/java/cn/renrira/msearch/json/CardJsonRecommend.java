/*
 * Response of the recommended-card endpoint: a result list of cards, each with an id, title,
 * secondary description and logo string. Every field is getter-only, so an absent list or value
 * reads as null and callers must check before use.
 */
package cn.renrira.msearch.json;

import java.util.ArrayList;

/** 智能推荐卡片接口返回 */
public class CardJsonRecommend {

    private ArrayList<CardJsonRecomData> result;

    public ArrayList<CardJsonRecomData> getResult() {
        return result;
    }

    /** 一张推荐卡片 */
    public static class CardJsonRecomData {
        private String id;
        private String title;
        private String vice_desc;
        private String logo;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVice_desc() {
            return vice_desc;
        }

        public String getLogo() {
            return logo;
        }
    }
}
