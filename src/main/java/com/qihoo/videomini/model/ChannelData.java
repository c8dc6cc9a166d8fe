/*
 * Reads one channel entry's details from JSON. A null object keeps every default. Scalars use opt
 * getters, and the title has HTML entities decoded. The area, actor and director lists each become
 * a String array, or null when unreadable.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelData {
	public byte cat = 0; // 频道分类
	public String channelId = null; // 频道ID
	public String title = null; // 频道题目
	public String imageUrl = null; // 频道cover
	public String year = null; // 播放年代
	public float score = 0.0f; // 播放评分
	public int upinfo = 0; // 最新一集
	public boolean finish = false; // 是否播放结束
	public String epiname = null; // 最新一集描述
	public String word = null; // 形容词
	public String area[] = null; // 地区
	public String actor[] = null; // 演员
	public String director[] = null; // 导演

	public ChannelData(JSONObject object) {
		super();
		if (object != null) {
			cat = (byte) object.optInt("cat");
			channelId = object.optString("id");
			title = object.optString("title");
			title = HTMLUtils.unentityify(title);
			imageUrl = object.optString("cover");
			year = object.optString("year");
			// optDouble gives NaN when the key is missing or not numeric, so score becomes NaN
			// rather than 0.
			score = (float) object.optDouble("score");
			upinfo = object.optInt("upinfo");
			// Either a JSON true or the number 1 counts as finished. For example, "finish":1 and
			// "finish":true both set it.
			finish = object.optBoolean("finish") || object.optInt("finish") == 1;
			epiname = object.optString("epiname");
			word = object.optString("word");
			area = arrayByJSONArray(object, "area");
			actor = arrayByJSONArray(object, "actor");
			director = arrayByJSONArray(object, "director");
		}
	}

	/**
	 * Copies a JSON array of strings into a String array. Any failure, such as a missing key or a
	 * value that is not an array, returns null instead of an empty array, so callers must check
	 * for null.
	 */
	private String[] arrayByJSONArray(JSONObject json, String key) {
		try {
			JSONArray keyArray = json.getJSONArray(key);
			String[] result = new String[keyArray.length()];
			for (int i = 0; i < keyArray.length(); i++) {
				result[i] = keyArray.getString(i);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

}
