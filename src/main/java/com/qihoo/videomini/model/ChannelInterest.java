/*
 * Turns a JSON array into a ChannelInterestItem array with an error code. A null array leaves the
 * array null. Non-object elements leave null slots.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelInterest {

	public int errCode = 0;
	
	public ChannelInterestItem[] channelInterestItems = null;
	
	public ChannelInterest(JSONArray o, int errorCode) {
		
		errCode = errorCode;
		if (o != null) {
			int length = o.length();
			channelInterestItems = new ChannelInterestItem[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				if (ch != null) {
					channelInterestItems[i] = new ChannelInterestItem(ch);
				}
			}
		}
		
	}
	
}
