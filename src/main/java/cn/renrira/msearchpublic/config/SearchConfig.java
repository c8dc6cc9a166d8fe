/*
 * Mutable static search host and path; the format takes the query, then the source.
 */
package cn.renrira.msearchpublic.config;

public final class SearchConfig {
    public static String baseUrl = "http://m.so.com";
    public static String searchPathFormat = "/s?q=%s&src=%s&mso_app=1";
}
