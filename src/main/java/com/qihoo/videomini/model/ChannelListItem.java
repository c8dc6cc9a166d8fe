/*
 * Reads one channel list entry from JSON. A null object keeps the defaults. Missing keys give 0 or
 * an empty string, the title has HTML entities decoded, and "cover" fills imageUrl.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

public class ChannelListItem {

	public int cid = 0; // 频道id
	public int total = 0; // 总数
	public String desc = null;// 描述
	public String title = null;// 标题
	public String imageUrl = null; // 封面
	public int filter = 0;
	public ChannelListItem(JSONObject object) {
		super();
		if (object != null) {
			cid = object.optInt("cid");
			filter = object.optInt("filter");
			title = object.optString("title");
			title = HTMLUtils.unentityify(title);
			total = object.optInt("total");
			desc = object.optString("desc");
			imageUrl = object.optString("cover");
		}
	}
}
