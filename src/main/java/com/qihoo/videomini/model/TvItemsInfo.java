/*
 * Page of TvItemInfo items built from a JSON array, together with an error code, an item total and
 * a page count.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvItemsInfo {
	public int errCode = 0;
	public TvItemInfo[] videoInfos = null;
	public int total = 0;
	/**
	 * The default of 20 only holds for an object that was never constructed through this
	 * constructor, because the constructor always overwrites it with tPage.
	 */
	public int totalPage = 20;
	
	public TvItemsInfo(JSONArray o, int errCode,Integer total ,int tPage) throws JSONException {
		this.errCode = errCode;
		// total is unboxed here, so passing a null Integer throws NullPointerException.
		this.total = total;
		this.totalPage = tPage;
		if (o != null) {
			int length = o.length();
			videoInfos = new TvItemInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				// Non-object elements leave null entries in videoInfos.
				if (ch!=null) {
					videoInfos[i] = new TvItemInfo(ch);
				}
			}
		}
	}
}
