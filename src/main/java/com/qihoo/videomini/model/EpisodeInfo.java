/*
 * Parses one episode or search result entry from a JSON object into public fields, with the title
 * entity-decoded and the catalog kept as a byte to compare with the CATALOG_* constants.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

public class EpisodeInfo {
	public byte catalog;
	public String id;
	public String coverUrl;
	public String name;
	public String score;
	public boolean finish;
	public String title;
	public String upinfo;
	public String url;
	// search support
	public String word;
	public String[] area;
	public String[] actor;
	public String year;
	public String[] director;
	public String site;

	public String duration;
	public boolean adapt; // 标志是否适配

	public static final int CATALOG_FOCUS = 0;
	public static final int CATALOG_DIANYING = 1;
	public static final int CATALOG_DIANSHI = 2;
	public static final int CATALOG_ZONGYI = 3;
	public static final int CATALOG_DONGMAN = 4;

	/**
	 * jsonObj must be non-null; missing string keys become empty strings.
	 */
	public EpisodeInfo(JSONObject jsonObj) {
		catalog = (byte) jsonObj.optInt("cat");
		id = jsonObj.optString("id");
		coverUrl = jsonObj.optString("cover");
		name = jsonObj.optString("epiname");
		// finish is true for a JSON true or the number 1; e.g. 0 or 2 both give false.
		finish = jsonObj.optBoolean("finish") || jsonObj.optInt("finish") == 1;

		score = jsonObj.optString("score");
		title = jsonObj.optString("title");
		title = HTMLUtils.unentityify(title); // 去除转义字符
		upinfo = jsonObj.optString("upinfo");
		id = jsonObj.optString("id");
		url = jsonObj.optString("url");

		word = jsonObj.optString("word");
		year = jsonObj.optString("year");
		duration = jsonObj.optString("duration");
		site = jsonObj.optString("site");
		// adapt is true only for the value "1", sent as text or as a number.
		adapt = "1".equals(jsonObj.optString("adapt"));
	}
}
