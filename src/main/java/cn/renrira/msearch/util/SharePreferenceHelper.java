/*
 * Thin static wrappers over the app's default SharedPreferences, which are fetched again on each
 * call. Every write goes through commit, so it runs synchronously and returns whether it reached
 * storage.
 */
package cn.renrira.msearch.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.renrira.msearch.QihooApplication;

/**
 * Config 的配置项存取，存于应用默认的 SharedPreferences。
 */
public final class SharePreferenceHelper {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(QihooApplication.getInstance());
    }

    public static boolean save(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    public static boolean save(String key, int value) {
        return getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static boolean save(String key, Boolean value) {
        return getPreferences().edit().putBoolean(key, value).commit();
    }

    public static String load(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, for
     * example one stored with save(String, String).
     */
    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static boolean HasKey(String key) {
        return getPreferences().contains(key);
    }

    public static boolean removeKey(String key) {
        return getPreferences().edit().remove(key).commit();
    }
}
