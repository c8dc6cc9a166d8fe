/*
 * List of DetailInfo built from a JSON array, with each object parsed using the same error code
 * that the list stores.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicList {
	public int errCode = 0;
	public DetailInfo[] detailInfos = null;
	
	public TopicList(JSONArray o, int errCode) {
		this.errCode = errCode;
		if (o != null) {
			int length = o.length();
			detailInfos = new DetailInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				// Non-object elements leave null slots, so the array keeps the JSON length and
				// callers must skip nulls.
				if (ch!=null) {
					detailInfos[i] = new DetailInfo(ch, errCode);
				}
			}
		}
	}
}
