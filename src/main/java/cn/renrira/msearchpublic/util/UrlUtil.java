/*
 * Recognises URL-like strings with a regex, reads and parses the query part of a URL, and rewrites
 * one query parameter on hosts containing "so.com". The read helpers trim, lowercase and split on
 * '?', so the path and the query text come back in lowercase. parseQueryParams and getQueryParam
 * both take the query text from getQueryString. setQueryParam works on the original case through
 * java.net.URL and URI instead.
 */
package cn.renrira.msearchpublic.util;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * url解析工具类
 *
 */
public final class UrlUtil {

    public static final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    /**
     * Null or empty input returns false before any matching is tried.
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return urlPattern.matcher(url).matches();
    }

    /**
     * No null check here, so a null input makes Pattern.matcher throw NullPointerException.
     */
    public static boolean matchesUrl(String input) {
        Matcher matcher = urlPattern.matcher(input);
        return matcher.matches();
    }

    /**
     * 去除url中的查询条件后面的所有内容
     */
    public static String stripQuery(String urlString) {
        String stripedString = urlString.trim().toLowerCase();
        String[] parts = stripedString.split("[?]");

        if (stripedString.length() > 0 && parts.length > 1
                && parts[0] != null) {
            stripedString = parts[0];
        }
        return stripedString;
    }

    /**
     * 获取url中的查询条件，除去其他部分
     */
    private static String getQueryString(String urlString) {
        String strippedStr = urlString.trim().toLowerCase();
        String[] parts = strippedStr.split("[?]");

        String queryStr = null;
        // Text between the first and second '?' is the query; split drops trailing empty strings,
        // so "a?" yields null.
        if (strippedStr.length() > 1 && parts.length > 1
                && parts[1] != null) {
            queryStr = parts[1];
        }
        return queryStr;
    }

    /**
     * 解析url中的所有参数
     */
    public static Map<String, String> parseQueryParams(String urlString) {
        Map<String, String> params = new HashMap<String, String>();
        String queryStr = getQueryString(urlString);
        if (queryStr != null) {
            // "a=1&b&=2" gives {a=1, b="", ""=2}; "a=1=2" keeps only "1", and a repeated key keeps
            // its last value.
            String[] pairs = queryStr.split("[&]");

            for (String pair : pairs) {
                String[] items = pair.split("[=]");
                if (items.length > 1) {
                    params.put(items[0], items[1]);
                } else {
                    if (!"".equals(items[0]))
                        params.put(items[0], "");
                }
            }
        }
        return params;
    }

    /**
     * 获取url中的某个key的查询值
     */
    public static String getQueryParam(String urlString, String name) {
        // Returns "" when there is no query or no match, and the first matching pair wins; keys
        // are lowercased, so a name with capitals never matches.
        String value = "";
        String queryStr = getQueryString(urlString);
        if (queryStr != null) {
            String[] pairs = queryStr.split("[&]");
            for (String pair : pairs) {
                String[] items = pair.split("[=]");
                if (items.length > 1 && items[0].equals(name)) {
                    value = items[1];
                    break;
                }
            }
        } else {
            value = "";
        }
        return value;
    }

    /**
     * 为so.com的url放入参数以及取值
     */
    public static String setQueryParam(String urlString, String key, String value) {
        String url = urlString;
        try {
            URL localURL = new URL(urlString);
            String host = localURL.getHost();
            // Hosts without "so.com" come back unchanged, and so does input that fails to parse,
            // after the exception is logged.
            if (host.contains("so.com")) {
                String queryStr = localURL.getQuery();
                if (TextUtils.isEmpty(queryStr)) {
                    // The multi-argument URI constructor quotes illegal characters in the new
                    // key=value query.
                    URI uri = new URI(localURL.getProtocol(), localURL.getUserInfo(), host, localURL.getPort(),
                            localURL.getPath(), key + "=" + value, localURL.getRef());
                    url = uri.toString();
                } else {
                    String[] pairs = queryStr.split("[&]");
                    Map<String, String> paramMap = new HashMap<String, String>();
                    boolean exits = false;
                    for (String pair : pairs) {
                        String[] items = pair.split("[=]");
                        // Pairs without exactly one '=' are left out of the rebuilt query.
                        if (items.length == 2) {
                            if (items[0].equals(key)) {
                                exits = true;
                                paramMap.put(items[0], value);
                            } else {
                                paramMap.put(items[0], items[1]);
                            }
                        }
                    }
                    if (!exits) {
                        paramMap.put(key, value);
                    }
                    // HashMap iteration sets the order, so parameters may be reordered; the map
                    // holds at least the key, so the trailing '&' always exists to delete.
                    StringBuffer sb = new StringBuffer();
                    Iterator<Entry<String, String>> iter = paramMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Entry<String, String> entry = iter.next();
                        sb.append(entry.getKey());
                        sb.append('=');
                        sb.append(entry.getValue());
                        sb.append('&');
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    String newQueryStr = sb.toString();
                    // String.replace swaps every occurrence of the old query text anywhere in the
                    // URL.
                    url = url.replace(queryStr, newQueryStr);
                }
            }
        } catch (MalformedURLException e) {
            Logger.logException(e);
        } catch (URISyntaxException e) {
            Logger.logException(e);
        }
        return url;
    }
}
