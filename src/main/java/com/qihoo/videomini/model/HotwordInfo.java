/*
 * Hotword entry read from JSON: the title is taken from "title" and passed through
 * HTMLUtils.unentityify, and the url is copied as is.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

/**
 * 
 * 热词关键字
 */
public class HotwordInfo {
	public HotwordInfo(JSONObject o) {
		title = o.optString("title");
		title = HTMLUtils.unentityify(title);
		url = o.optString("url");
	}
	
	public String title;	
	public String url;
}
