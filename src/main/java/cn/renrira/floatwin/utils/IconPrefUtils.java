/*
 * Stores icon-related strings in a private SharedPreferences file, keyed by the PREF_ constants.
 * Reads fall back to a default, and writes are committed synchronously.
 */
package cn.renrira.floatwin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class IconPrefUtils
{
	public static final String PREF_NORMALL_ICON = "normal_icon";
	public static final String PREF_SEND_ICON = "send_icon";
	public static final String PREF_MODEL1_ICON = "model1_icon";
	public static final String PREF_MODEL2_ICON = "model2_icon";
	public static final String PREF_MODEL3_ICON = "model3_icon";
	public static final String PREF_MODEL4_ICON = "model4_icon";
    private static final String FILE_NAME = "icon_pref";
    
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent or when the read throws, such as a
     * ClassCastException for a key that holds a value other than a String.
     */
    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences settings = getSharedPreferences(context);
        try {
            defValue = settings.getString(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        // commit writes to disk before returning, and its success flag is ignored here.
        editor.commit();
    }

}
