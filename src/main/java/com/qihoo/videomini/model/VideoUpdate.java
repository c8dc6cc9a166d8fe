/*
 * Array of FavoriteInfo built from a JSON array and kept with the caller's error code; non-object
 * elements leave null slots.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoUpdate {
	public int errCode = 0;
	public FavoriteInfo[] items = null;
	
	public VideoUpdate(JSONArray o, int errCode) {
		this.errCode = errCode;
		if (o != null) {
			int length = o.length();
			items = new FavoriteInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject vu = o.optJSONObject(i);
				if (vu!=null) {
					items[i] = new FavoriteInfo(vu);
				}
			}
		}
	}
}
