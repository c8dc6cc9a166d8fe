/*
 * Reads one album entry with opt getters, so missing keys give 0 or an empty string, and decodes
 * HTML entities in the title. The object must not be null.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

public class AlbumListItem {
	public int topicid = 0;
	public String title = null;
	public String word = null;
	public String cover = null;

	public AlbumListItem(JSONObject object) {
		super();
		topicid = object.optInt("topicid");
		title = object.optString("title");
		title = HTMLUtils.unentityify(title);
		word = object.optString("word");
		cover = object.optString("cover");
	}
}
