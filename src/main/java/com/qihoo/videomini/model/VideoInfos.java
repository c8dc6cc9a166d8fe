/*
 * Array of VideoInfo parsed from a JSON array and stored with the caller's error code.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多个视频基本信息类
 */
public class VideoInfos {
	
	public int errCode = 0;
	public VideoInfo[] videoInfos = null;
	
	public VideoInfos(JSONArray o, int errCode) {
		this.errCode = errCode;
		if (o != null) {
			int length = o.length();
			videoInfos = new VideoInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				// Non-object elements leave null entries at their index.
				if (ch!=null) {
					videoInfos[i] = new VideoInfo(ch);
				}
			}
		}
	}
}
