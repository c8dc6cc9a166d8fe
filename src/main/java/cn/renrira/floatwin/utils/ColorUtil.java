/*
 * Reads a color string from JSON and parses it. It falls back to the given default when the JSON
 * is null, the key is missing, or the value has neither a 0x nor a # prefix.
 */
package cn.renrira.floatwin.utils;

import android.graphics.Color;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorUtil {
	public static int parseJsonColor(JSONObject json, String key,
			int defaultColor) {
		if (json != null) {
			String color = "";
			try {
				color = json.getString(key);
			} catch (JSONException e) {
				LogUtils.e(e);
			}
			if (!TextUtils.isEmpty(color)) {
				if (color.startsWith("0x")) {
					// A 0x prefix is rewritten to #, so 0xFF0000 parses as #FF0000.
					defaultColor = Color.parseColor(color.replace("0x", "#"));
				} else if (color.startsWith("#")) {
					defaultColor = Color.parseColor(color);
				}
			}
		}
		return defaultColor;
	}
}
