/*
 * Home-page block parsed from JSON into a title, a colour string, a view type and a list of
 * sub-tabs. The view type decided from "render" is handed to each VideoSubTab, so the sub-tabs
 * build matching item classes.
 */
package com.qihoo.videomini.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  视频TAB信息，包含多个VideoSubTab
 *
 */
public class VideoTab implements Serializable {
	
	public enum ViewTabStatus {
		VIDEO_SHORT, VIDEO_NORMAL;
	};
	
	private static final long serialVersionUID = 2L;
	
	public ViewTabStatus type = ViewTabStatus.VIDEO_NORMAL;
	public String title;
	public int checkSubTabPos;  //选中TAB位置
	public String blockColour; // TAB颜色
	public ArrayList<VideoSubTab> subTabs;
	
	public VideoTab() {
		
	}
	
	public VideoTab(JSONObject jsonObject) {
		// A null object leaves subTabs null and type at VIDEO_NORMAL.
		if (jsonObject == null) {
			return;
		}
		title = jsonObject.optString("blockName");
		// Prefixes "#" to the raw value, so "ff6600" becomes "#ff6600"; a missing key gives just
		// "#".
		blockColour = "#" + jsonObject.optString("blockColour");
		// render 2 selects short and 1 selects normal; any other value keeps the VIDEO_NORMAL
		// default. This must run before the list loop, which passes this.type on to each sub-tab.
		int type = jsonObject.optInt("render");
		if (type == 2) {
			this.type = ViewTabStatus.VIDEO_SHORT;
		} else if (type == 1) {
			this.type = ViewTabStatus.VIDEO_NORMAL;
		}
		JSONArray jsonArray = jsonObject.optJSONArray("list");
		// A missing "list" leaves subTabs null, while an empty one gives an empty list.
		if (jsonArray != null) {
			subTabs = new ArrayList<VideoSubTab>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				if (object != null) {
					VideoSubTab videoSubTab = new VideoSubTab(object, this.type);
					subTabs.add(videoSubTab);
				}
			}
		}

	}

	@Override
	public String toString() {
		return "VideoTab [type=" + type + ", title=" + title + ", subTabs=" + subTabs + "]";
	}
}
