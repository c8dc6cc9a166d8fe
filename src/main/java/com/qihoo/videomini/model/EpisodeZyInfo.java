/*
 * Holds one entry of an "allepisode" list; the JSON "name" goes to title and "cover" to coverUrl,
 * and both are read back through the getters.
 */
package com.qihoo.videomini.model;

import org.json.JSONObject;

public class EpisodeZyInfo {
	public String coverUrl;

	public String title;

	public String url;

	public String desc;
	public String xstm;
	public String pubdate;

	/**
	 * jsonObj must be non-null; missing keys become empty strings.
	 */
	public EpisodeZyInfo(JSONObject jsonObj) {
		this.coverUrl = jsonObj.optString("cover");
		this.title = jsonObj.optString("name");
		this.url = jsonObj.optString("url");
		this.desc = jsonObj.optString("desc");
		this.xstm = jsonObj.optString("xstm");
		this.pubdate = jsonObj.optString("pubdate");

	}

	public String getImageUrl() {
		return this.coverUrl;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.desc;
	}

}
