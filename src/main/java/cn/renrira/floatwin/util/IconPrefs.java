/*
 * Reads and writes string values in the private "icon_pref" shared preferences file.
 */
package cn.renrira.floatwin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class IconPrefs {
	public static String getIconPref(Context context, String key,
			String defValue) {
		SharedPreferences prefs = context.getSharedPreferences("icon_pref", Context.MODE_PRIVATE);
		// A stored value of another type makes getString throw, and the catch turns that into the
		// default.
		try {
			defValue = prefs.getString(key,
					defValue);
		} catch (Exception e) {
			// keep the default value
		}
		return defValue;
	}

	public static void putIconPref(Context context, String key, String value) {
		SharedPreferences.Editor editor = context
				.getSharedPreferences("icon_pref", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored when this method returns.
		editor.commit();
	}
}
