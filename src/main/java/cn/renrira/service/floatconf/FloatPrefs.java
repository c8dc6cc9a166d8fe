/*
 * Static helpers that read and write boolean, int and string values in the "float_pref"
 * SharedPreferences file, opened in multi-process mode. Each getter returns the default when the
 * key is absent or reading throws, for example a ClassCastException when the key holds another
 * type. Each putter commits synchronously and ignores the returned success flag.
 */
package cn.renrira.service.floatconf;

import android.content.Context;
import android.content.SharedPreferences;

public final class FloatPrefs {
    static public boolean getBoolean(Context ctx, String key, boolean defValue) {
        // The preferences file is looked up on every call rather than cached, so each helper
        // depends only on the Context passed in.
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "float_pref", Context.MODE_MULTI_PROCESS);

        // result starts at defValue, so the swallowed exception below still yields the caller's
        // default.
        boolean result = defValue;
        try {
            result = sharedPref.getBoolean(key, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    static public void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "float_pref", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning, so the value is stored by the time putBoolean
        // returns.
        editor.commit();
    }

    static public int getInt(Context ctx, String key, int defValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "float_pref", Context.MODE_MULTI_PROCESS);

        int result = defValue;
        try {
            result = sharedPref.getInt(key, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    static public void putInt(Context ctx, String key, int value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "float_pref", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    static public String getString(Context ctx, String key, String defValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "float_pref", Context.MODE_MULTI_PROCESS);

        String result = defValue;
        try {
            result = sharedPref.getString(key, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    static public void putString(Context ctx, String key, String value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "float_pref",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
