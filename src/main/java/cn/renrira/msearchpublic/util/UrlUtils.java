package cn.renrira.msearchpublic.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.Map;

/**
 * URL helpers under the names the browser code uses. Query parsing is UrlUtil's; isUrl takes only
 * what checkUrl turns into an http or https address, such as www.so.com typed without a scheme;
 * about:, data:, javascript: and file: addresses are not loaded as pages.
 */
public final class UrlUtils {

    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String trimmed = text.trim();
        if (!URLUtil.isNetworkUrl(checkUrl(trimmed))) {
            return false;
        }
        return UrlUtil.isUrl(trimmed) || trimmed.indexOf(' ') < 0 && Patterns.WEB_URL.matcher(trimmed).matches();
    }

    /** Adds http:// to an address without a scheme. */
    public static String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (UrlUtil.isUrl(trimmed) || trimmed.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    /** A full http, https or file URL. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url) && UrlUtil.isUrl(url);
    }

    public static Map<String, String> getUrlKvMap(String url) {
        return UrlUtil.parseQueryParams(url);
    }

    public static String getUrlValueWithKey(String url, String key) {
        return UrlUtil.getQueryParam(url, key);
    }

    public static String addOrmodefyUrlValueWithKey(String url, String key, String value) {
        return UrlUtil.setQueryParam(url, key, value);
    }

    /** The URL without its query. */
    public static String getUrlPage(String url) {
        return UrlUtil.stripQuery(url);
    }
}
