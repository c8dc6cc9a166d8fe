/*
 * Parses the episode list of a series from JSON. The response either has an "allepisode" array of
 * EpisodeZyInfo items or gives a single episode and xstm directly. errorCode is kept even when
 * there is no JSON body.
 */
package com.qihoo.videomini.model;

import android.text.Html;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpisodeSerial {
	public byte catalog;
	public String title;
	public String from;
	public String xstm = null;
	public String xstmUrl = null;
	public EpisodeZyInfo[] episodeList = null;
	public String episode;
	public int errorCode;

	public EpisodeSerial(JSONObject jsonObj, int errorCode) {
		this.errorCode = errorCode;
		if (null == jsonObj) {
			return;
		}
		catalog = (byte) jsonObj.optInt("cat");
		title = jsonObj.optString("title");
		title = HTMLUtils.unentityify(title); // 去除转义字符
		if (title != null) {
			title = Html.fromHtml(title).toString();
		}
		from = jsonObj.optString("from");
		JSONArray dataArray = jsonObj.optJSONArray("allepisode");
		// Without the array only the single-episode fields are set, and episodeList stays null.
		if (null == dataArray) {
			episode = jsonObj.optString("episode");
			xstm = jsonObj.optString("xstm");

		} else {
			int len = dataArray.length();
			episodeList = new EpisodeZyInfo[len];
			for (int i = 0; i < len; i++) {
				JSONObject tmp = dataArray.optJSONObject(i);
				// xstm comes only from the first entry, e.g. [{xstm:"a"},{xstm:"b"}] gives "a"; if
				// that entry is not an object, xstm stays null.
				if (i == 0 && tmp != null) { // 取第一期的xstm
					xstm = tmp.optString("xstm");
				}
				// Non-object entries leave null slots in episodeList.
				if (tmp != null) {
					episodeList[i] = new EpisodeZyInfo(tmp);
				}
			}
		}
	}
}
