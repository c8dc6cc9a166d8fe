package cn.renrira.floatwin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class IconPrefs {
	public static String getIconPref(Context paramContext, String paramString1,
			String paramString2) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("icon_pref", Context.MODE_PRIVATE);
		try {
			paramString2 = localSharedPreferences.getString(paramString1,
					paramString2);
		} catch (Exception localException) {
			// keep the default value
		}
		return paramString2;
	}

	public static void putIconPref(Context context, String key, String value) {
		SharedPreferences.Editor localEditor = context
				.getSharedPreferences("icon_pref", Context.MODE_PRIVATE).edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}
}
