/*
 * Short-form home-feed video item built from one JSON object. The constructor copies six string
 * keys: title and cover go into fields inherited from HomeItemVideo, and the other four go into
 * this class's own fields.
 */
package com.qihoo.videomini.model;

import org.json.JSONObject;

public class HomeItemVideoShort extends HomeItemVideo {
	
	private static final long serialVersionUID = -2091768101669840805L;

	public HomeItemVideoShort() {

	}
	
	/**
	 * optString gives an empty string for a missing key, so none of these fields ends up null
	 * after parsing.
	 */
	public HomeItemVideoShort(JSONObject jsonObject) {
		title = jsonObject.optString("title");
		cover = jsonObject.optString("cover");
		duration = jsonObject.optString("duration");
		playCount = jsonObject.optString("playCount");
		xstm = jsonObject.optString("xstm");
		url = jsonObject.optString("url");
	}

	public String duration;
	public String playCount;
	public String xstm;
	public String url;
}
