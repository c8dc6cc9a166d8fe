/*
 * Sub-tab of a VideoTab parsed from JSON: a name, two integer ids and a list of video items. The
 * concrete class of each item depends on the view type passed in from the parent tab.
 */
package com.qihoo.videomini.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *  视频子TAB信息，是VideoTab的组成部分
 * 
 */
public class VideoSubTab implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String title;
	public int cid;
	public int tid;
	/**
	 * Holds HomeItemVideoShort or HomeItemVideoNormal instances, depending on the type given to
	 * the constructor.
	 */
	public ArrayList<HomeItemVideo> videos;
	
	public VideoSubTab() {
		
	}
	
	public VideoSubTab(JSONObject jsonObject,VideoTab.ViewTabStatus type) { 
		title = jsonObject.optString("name");
		cid = jsonObject.optInt("cid");
		tid = jsonObject.optInt("tid");
		
		JSONArray jsonArray = jsonObject.optJSONArray("datas");
		// videos stays null when "datas" is missing or empty, so callers must check it before
		// iterating.
		if (jsonArray != null && jsonArray.length() > 0) {
			videos = new ArrayList<HomeItemVideo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				if(object != null) {
					HomeItemVideo video;
					// Short tabs build HomeItemVideoShort; any other type, null included, builds
					// HomeItemVideoNormal.
					if (type == VideoTab.ViewTabStatus.VIDEO_SHORT) {
						video = new HomeItemVideoShort(object);
					} else {
						video = new HomeItemVideoNormal(object);
					}
					videos.add(video);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return "VideoSubTab [title=" + title + ", cid=" + cid + ", tid=" + tid + ", videos=" + videos + "]";
	}
}
