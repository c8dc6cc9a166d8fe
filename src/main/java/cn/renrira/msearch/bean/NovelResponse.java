/*
 * Holders for novel search data: Result describes one novel and detail describes one of its
 * chapters. Both expose only getters, so string fields are null and int fields 0 until filled in.
 * Result is Serializable with a fixed version, while detail is not.
 */
package cn.renrira.msearch.bean;

import java.io.Serializable;

/** 小说搜索结果 */
public class NovelResponse {

    /** 一本小说 */
    public static class Result implements Serializable {

        /**
         * A fixed version lets stored or passed instances still deserialize after compatible field
         * changes; changing the number makes older instances fail to load.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String author;
        private String classify;
        private String cover;
        private String desc;
        private String url;
        /**
         * A missing status stays 0 and is therefore shown by GetStatusString as still being
         * serialised.
         */
        private int status;
        /**
         * Kept as an int, so a missing value reads as 0.
         */
        private int nch;
        private String newest_title;
        private String newest_link;
        private String leidian_newest_link;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getClassify() {
            return classify;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        /** 1 为已完结，其余为连载中 */
        public String GetStatusString() {
            return status == 1 ? "完结" : "连载";
        }

        public int getNch() {
            return nch;
        }

        public String getNewest_title() {
            return newest_title;
        }

        public String getNewest_link() {
            return newest_link;
        }

        public String getLeidian_newest_link() {
            return leidian_newest_link;
        }
    }

    /** 小说的一个章节 */
    public static class detail {
        /**
         * Unlike Result, this class is not Serializable, so it cannot be passed where Serializable
         * is required.
         */
        private String title;
        private String url;
        private String leidian_url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getLeidian_url() {
            return leidian_url;
        }
    }
}
