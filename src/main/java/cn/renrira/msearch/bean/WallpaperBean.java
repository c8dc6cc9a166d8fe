/*
 * Outer holder for WallpaperItem, which carries one wallpaper's title and URL and is Serializable
 * with a fixed version.
 */
package cn.renrira.msearch.bean;

import java.io.Serializable;

/** 壁纸 */
public class WallpaperBean {

    /** 一张壁纸：标题和图片地址 */
    public static class WallpaperItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
