/*
 * Basic video record parsed from one JSON object into public fields; list-valued keys become
 * String arrays through arrayByJSONArray.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 视频基本信息类
 */
public class VideoInfo {

	public VideoInfo(JSONObject obj) {
		// A null object leaves all fields at their declared defaults.
		if (obj == null)
			return;

		// The integer is narrowed to a byte, so values outside -128..127 wrap around.
		cat = (byte) obj.optInt("cat");
		videoId = obj.optString("id");
		title = obj.optString("title");
		title = HTMLUtils.unentityify(title);
		imageUrl = obj.optString("cover");
		year = obj.optString("year");
		// A missing score gives NaN from optDouble, not 0.
		score = (float) obj.optDouble("score");
		upinfo = obj.optInt("upinfo");
		// True for either a boolean true or an integer 1.
		finish = obj.optBoolean("finish") || obj.optInt("finish") == 1;
		epiname = obj.optString("epiname");
    word = obj.optString("word");
    
    area = arrayByJSONArray(obj, "area");
    actor = arrayByJSONArray(obj, "actor");
    director = arrayByJSONArray(obj, "director");
    type = arrayByJSONArray(obj, "type");
  	moviecat = arrayByJSONArray(obj, "moviecat");
	}
	
  /**
   * Returns an array of the same length as the JSON array, so an empty array gives a zero-length
   * array; a missing or non-array label, or any read failure, gives null.
   */
  private String[] arrayByJSONArray(JSONObject json, String label) {
		String[] array = null;
		try {
			JSONArray arr = json.getJSONArray(label);
			array = new String[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				array[i] = arr.getString(i);
			}
		} catch (Exception e) {
			array = null;
		}
		return array;
	}  

	public byte cat = 0;
	
	public String videoId = null;

	public String title = null;
	public String imageUrl = null;

	public String year = null;
	public float score = 0.f;

	public int upinfo = 0;
	public boolean finish = false;

	public String epiname = null;
	public String word = null;
	
	public String[] area = null;
	public String[] actor = null;
	public String[] director = null;
	public String[] type = null;
	public String[] moviecat = null;

}
