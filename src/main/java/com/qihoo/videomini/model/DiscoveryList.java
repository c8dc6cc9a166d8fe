/*
 * Wraps a JSON array of detail objects as DetailInfo items, passing the list's errCode to each
 * one.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryList {
	public DetailInfo[] detailInfos = null;
	public int errCode = 0;

	public DiscoveryList(JSONArray jsonArray, int errCode) {
		this.errCode = errCode;
		if (null == jsonArray)
			return;
		int length = jsonArray.length();
		detailInfos = new DetailInfo[length];
		for (int i = 0; i < length; i++) {
			// Non-object elements leave null slots, so detailInfos always has the JSON array's
			// length.
			JSONObject tmp = jsonArray.optJSONObject(i);
			if (tmp != null) {
				detailInfos[i] = new DetailInfo(tmp, errCode);
			}

		}
	}
}
