/*
 * Serves two roles: the array constructor builds a list of pockets from JSON, while the object
 * constructor fills one pocket's cover, entity-decoded title, url, xstm and duration. A list
 * holder keeps errCode and downloadPockets, and its own item fields stay null.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPocket {
	private String coverUrl;
	private String title;
	private String url;
	private String xstm;
	private String duration;
	public ArrayList<DownloadPocket> downloadPockets;
	public int errCode = 0;

	public DownloadPocket(JSONArray data, int errCode) {
		this.errCode = errCode;
		if (null == data) {
			return;
		}
		int len = data.length();
		// The list is created only after the null check, so a null array leaves downloadPockets
		// null.
		downloadPockets = new ArrayList<DownloadPocket>();
		for (int i = 0; i < len; i++) {
			JSONObject jsonObj = data.optJSONObject(i);
			// Parsing stops at the first non-object element and keeps the items read before it;
			// e.g. [obj, 5, obj] yields one pocket.
			if (null == jsonObj) {
				return;
			}
			DownloadPocket tmpPocket = new DownloadPocket(jsonObj);
			downloadPockets.add(tmpPocket);
		}
	}

	public DownloadPocket(JSONObject jsonObj) {
		// A null object leaves every field null.
		if (jsonObj != null) {
			this.coverUrl = jsonObj.optString("cover");
			this.title = jsonObj.optString("title");
			this.title = HTMLUtils.unentityify(title); // 去除转义字符
			this.url = jsonObj.optString("url");
			this.xstm = jsonObj.optString("xstm");
			this.duration = jsonObj.optString("duration");
		}
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getXstm() {
		return xstm;
	}

	public String getDuration() {
		return duration;
	}

}
