/*
 * Reads a tab's id and entity-decoded title from JSON. A null object leaves tid 0 and title null.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

public class ChannelTab {
	public int tid = 0;
	public String title = null;
	
	public ChannelTab(JSONObject object){
		super();
		if(object != null){
			tid = object.optInt("tid");
			title = object.optString("title");
			title = HTMLUtils.unentityify(title);
		}
	}
}
