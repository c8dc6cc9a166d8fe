/*
 * Turns a JSON array into a ChannelListItem array with an error code. A null array leaves
 * channelItems null. Non-object elements leave null slots at their index.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelList {
	public int errCode = 0;

	public ChannelListItem[] channelItems = null;

	public ChannelList(JSONArray o, int errorCode) {
		super();
		errCode = errorCode;
		if (o != null) {
			int length = o.length();
			channelItems = new ChannelListItem[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				if (ch != null) {
					channelItems[i] = new ChannelListItem(ch);
				}
			}
		}
	}
}
