// Stand-in for the Sina Weibo SDK's WeiboParameters: the named parameters of an OpenAPI request,
// kept in insertion order.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Set;

public class WeiboParameters {
    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
    private String mAppKey;

    public WeiboParameters() {
    }

    public WeiboParameters(String appKey) {
        mAppKey = appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, int value) {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public boolean containsKey(String key) {
        return mParams.containsKey(key);
    }

    public Set<String> keySet() {
        return mParams.keySet();
    }

    public int size() {
        return mParams.size();
    }
}
