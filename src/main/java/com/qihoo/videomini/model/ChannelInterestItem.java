/*
 * Reads one interest entry from JSON. A null object keeps the defaults. Missing keys give 0 or an
 * empty string, and the title has HTML entities decoded.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

public class ChannelInterestItem {
	public int cid = 0;
	public String title = null;
	public String imageUrl = null;
	public String desc = null;

	public ChannelInterestItem(JSONObject o) {
		super();
		if (o != null) {
			cid = o.optInt("cid");
			title = o.optString("title");
			title = HTMLUtils.unentityify(title);
			imageUrl = o.optString("cover");
			desc = o.optString("desc");
		}
	}
}
