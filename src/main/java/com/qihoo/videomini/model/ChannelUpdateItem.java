/*
 * Holds one channel update record parsed from a JSON object: channel id, cover, update line text
 * and a delete flag. Keys that are absent become empty strings or 0.
 */
package com.qihoo.videomini.model;

import org.json.JSONObject;

public class ChannelUpdateItem {
	public String cid = null;
	public String cover = null;
	public String updateline = null;
	public int isdel = 0;

	public ChannelUpdateItem(JSONObject jsonObj) {
		cid = jsonObj.optString("cid");
		cover = jsonObj.optString("cover");
		updateline = jsonObj.optString("updateline");
		isdel = jsonObj.optInt("isdel");
	}

	@Override
	public String toString() {
		return "ChannelUpdateItem [cid=" + cid + ", cover=" + cover + ", updateline=" + updateline + ", isdel=" + isdel
				+ "]";
	}
}
