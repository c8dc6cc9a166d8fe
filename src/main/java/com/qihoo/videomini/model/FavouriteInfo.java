/*
 * Holds one entry of the "favourite" array inside a detail JSON, which DetailInfo turns into an
 * array of these. Scalars are read with opt getters, the title is entity-decoded, and area, actor
 * and moviecategory become String arrays or null.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavouriteInfo {
	public byte cat;
	public String id;
	// 收藏影片是第几集
	public String upinfo;
	public String title;
	public String cover;
	public String[] area;
	public String[] actor;
	// 获取 标签
	public String[] moviecategory;
	public String score;
	public String year;

	/**
	 * jsonObj must be non-null; upinfo stays a string here, unlike the int upinfo in DetailInfo.
	 */
	public FavouriteInfo(JSONObject jsonObj) {
		this.cat = (byte) jsonObj.optInt("cat");
		this.id = jsonObj.optString("id");
		this.upinfo = jsonObj.optString("upinfo");
		this.title = jsonObj.optString("title");
		this.title = HTMLUtils.unentityify(title); // 去除转义字符
		this.cover = jsonObj.optString("cover");
		this.area = this.returnArrayByJSONArray(jsonObj, "area");
		this.actor = this.returnArrayByJSONArray(jsonObj, "actor");
		this.score = jsonObj.optString("score");
		this.year = jsonObj.optString("year");
		this.moviecategory = this.returnArrayByJSONArray(jsonObj, "moviecategory");
	}

	/**
	 * Any failure, such as a missing key or a non-array value, yields null instead of an empty
	 * array, while [] still gives a zero-length array.
	 */
	public String[] returnArrayByJSONArray(JSONObject jsonObj, String arrayName) {
		String[] strArray;
		try {
			JSONArray jsonArray = jsonObj.getJSONArray(arrayName);
			strArray = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				strArray[i] = jsonArray.getString(i);
			}
		} catch (Exception e) {
			strArray = null;
		}
		return strArray;
	}

	@Override
	public String toString() {
		return "FavouriteInfo [cat=" + cat + ", id=" + id + ", upinfo=" + upinfo + ", title=" + title + ", cover="
				+ cover + ", area=" + Arrays.toString(area) + ", actor=" + Arrays.toString(actor) + ", moviecategory="
				+ Arrays.toString(moviecategory) + ", score=" + score + ", year=" + year + "]";
	}

}
