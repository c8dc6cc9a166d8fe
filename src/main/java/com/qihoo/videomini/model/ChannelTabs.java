/*
 * Turns a JSON array into a ChannelTab array with an error code. A null array leaves channelTabs
 * null. Non-object elements leave null slots.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelTabs {
	public int errCode = 0;

	public ChannelTab[] channelTabs = null;

	public ChannelTabs(JSONArray o, int errorCode) {
		super();
		errCode = errorCode;
		if (o != null) {
			int length = o.length();
			channelTabs = new ChannelTab[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				if (ch != null) {
					channelTabs[i] = new ChannelTab(ch);
				}
			}
		}
	}
}
