/*
 * Static wrappers over the application's default SharedPreferences for string, int and boolean
 * values. The instance is fetched once through QihooApplication.getInstance() and then cached, so
 * the application object must exist before the first call. Each put commits synchronously and
 * returns the result of commit.
 */
package cn.renrira.msearch.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearchpublic.util.Logger;

/**
 * SharedPreferences中用于保存一些配置项的属性.<br>
 * 存储于 /data/data/{package-name}/shared_prefs/
 * xml文件里
 */
public final class PreferenceHelper {

    private static SharedPreferences preferences;

    /**
     * 获取sharedPreference
     */
    private static SharedPreferences getPreferences() {
        // Lazily cached on first use, with no locking around the check.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(QihooApplication
                    .getInstance());
        }
        return preferences;
    }

    public static boolean putString(final String key, final String value) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        try {
            editor.putString(key, value);
        } catch (final Exception e) {
            // The retry repeats the same put; the exception is logged, and commit still runs.
            editor.putString(key, value);
            Logger.logException(e);
        }
        // commit writes to storage on the calling thread and returns false if that write fails.
        return editor.commit();
    }

    public static String getString(final String key, final String defaultValue) {
        String result = defaultValue;
        try {
            // An exception while reading, such as a non-string value stored under this key, is
            // logged, and defaultValue is returned.
            result = getPreferences().getString(key, defaultValue);
        } catch (final Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    public static boolean putInt(final String key, final int value) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(final String key, final int defaultValue) {
        // Unlike getString, exceptions such as a type mismatch reach the caller.
        return getPreferences().getInt(key, defaultValue);
    }

    public static boolean putBoolean(final String key, final Boolean value) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        // A null Boolean throws here when it is unboxed.
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }
}
