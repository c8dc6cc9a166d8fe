/*
 * Tree of holder classes for the network config: per-search-type result URL patterns, a lottery
 * flag, video website rules, an ignore list of websites, a whitelist for injected JavaScript and
 * video pre-play settings. No class has setters or constructors with arguments, so every getter
 * returns its field as it was filled in, or null (false for booleans) when it never was. Arrays
 * and lists are returned as the stored references, so a caller that changes them changes the
 * config itself.
 */
package cn.renrira.msearch.bean;

import java.util.List;

/** 网络配置 */
public class MsoConfig {

    private searchpattern search_reault_pattern;
    private Wantu wantu;
    private VideoWebsite[] video_websites;
    private String[] ignore_hit_website_list;
    private InjectJs indectjs;
    private QihooVideo qihoo_video;

    public searchpattern getSearch_reault_pattern() {
        return search_reault_pattern;
    }

    public Wantu getWantu() {
        return wantu;
    }

    public VideoWebsite[] getVideo_websites() {
        return video_websites;
    }

    public String[] getIgnore_hit_website_list() {
        return ignore_hit_website_list;
    }

    public InjectJs getIndectjs() {
        return indectjs;
    }

    public QihooVideo getQihoo_video() {
        return qihoo_video;
    }

    /** 各搜索类型的结果页url匹配规则，getter名为 "get" + SearchType.getName() */
    public static class searchpattern {
        /**
         * Field and getter names use the capitalised SearchType names, since the getter is looked
         * up by "get" plus that name; renaming one breaks the lookup for that search type.
         */
        private pattern WebPage;
        private pattern News;
        private pattern App;
        private pattern Movie;
        private pattern Wallpaper;
        private pattern Theme;
        private pattern Image;
        private pattern Music;
        private pattern Map;
        private pattern Ask;

        public pattern getWebPage() {
            return WebPage;
        }

        public pattern getNews() {
            return News;
        }

        public pattern getApp() {
            return App;
        }

        public pattern getMovie() {
            return Movie;
        }

        public pattern getWallpaper() {
            return Wallpaper;
        }

        public pattern getTheme() {
            return Theme;
        }

        public pattern getImage() {
            return Image;
        }

        public pattern getMusic() {
            return Music;
        }

        public pattern getMap() {
            return Map;
        }

        public pattern getAsk() {
            return Ask;
        }

        /**
         * One search type's rule: a list of URL patterns and a query string. getPattern returns
         * that list, not the enclosing type that shares its name.
         */
        public static class pattern {
            private List<String> pattern;
            private String query;

            public List<String> getPattern() {
                return pattern;
            }

            public String getQuery() {
                return query;
            }
        }
    }

    /**
     * Wantu holds only the wantu_lottery flag, which stays false unless it is set.
     */
    public static class Wantu {
        private boolean wantu_lottery;

        public boolean isWantu_lottery() {
            return wantu_lottery;
        }
    }

    /**
     * One video site's rule: the website, a pattern string and JavaScript to inject, all kept as
     * plain strings.
     */
    public static class VideoWebsite {
        private String website;
        private String pattern;
        private String injectJs;

        public String getWebsite() {
            return website;
        }

        public String getPattern() {
            return pattern;
        }

        public String getInjectJs() {
            return injectJs;
        }
    }

    /**
     * Holds only the whitelist, returned as the stored list and null when never set.
     */
    public static class InjectJs {
        private List<String> whiteList;

        public List<String> getWhiteList() {
            return whiteList;
        }
    }

    /**
     * Wraps the pre-play settings; getPre_play is null when they were never set.
     */
    public static class QihooVideo {
        private QihooVideoPrePlay pre_play;

        public QihooVideoPrePlay getPre_play() {
            return pre_play;
        }
    }

    /**
     * Pre-play settings: shouldIntercept and needPreCrack stay false unless set, and
     * intercept_pattern is a plain string.
     */
    public static class QihooVideoPrePlay {
        private boolean shouldIntercept;
        private String intercept_pattern;
        private boolean needPreCrack;

        public boolean isShouldIntercept() {
            return shouldIntercept;
        }

        public String getIntercept_pattern() {
            return intercept_pattern;
        }

        public boolean isNeedPreCrack() {
            return needPreCrack;
        }
    }
}
