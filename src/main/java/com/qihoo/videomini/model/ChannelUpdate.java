/*
 * Turns a JSON array into a ChannelUpdateItem array with an error code. A null array leaves items
 * null, and non-object elements leave null slots.
 */
package com.qihoo.videomini.model;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelUpdate {
	public int errCode = 0;
	public ChannelUpdateItem[] items = null;

	public ChannelUpdate(JSONArray o, int errorCode) {
		super();
		errCode = errorCode;
		if (o != null) {
			int length = o.length();
			items = new ChannelUpdateItem[length];
			for (int i = 0; i < length; i++) {
				JSONObject cu = o.optJSONObject(i);
				if (cu != null) {
					items[i] = new ChannelUpdateItem(cu);
				}
			}
		}
	}

	/**
	 * Arrays.toString prints "null" for a null items array and lists each element otherwise.
	 */
	@Override
	public String toString() {
		return "ChannelUpdate [errCode=" + errCode + ", items="
				+ Arrays.toString(items) + "]";
	}
	
	
}
