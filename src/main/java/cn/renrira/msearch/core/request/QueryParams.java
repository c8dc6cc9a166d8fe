/*
 * Collects query parameters in insertion order and builds them into a URL-encoded query string.
 * put drops a null key or value. A repeated key keeps its first position but takes the newest
 * value. toString returns the same string as build.
 */
package cn.renrira.msearch.core.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters, kept in the order they were put and built as URL-encoded key=value pairs
 * joined by '&'.
 */
public class QueryParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public QueryParams() {
    }

    public QueryParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void remove(String key) {
        params.remove(key);
    }

    /**
     * Example: put("q","a b") then put("n","1") builds q=a+b&n=1, and an empty map gives an empty
     * string.
     */
    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            return s;
        }
    }

    @Override
    public String toString() {
        return build();
    }
}
