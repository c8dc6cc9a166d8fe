/*
 * Turns a JSON array into a serializable BannerInfo array with an error code. A null array leaves
 * bannerInfos null. Non-object elements leave null slots at the same index.
 */
package com.qihoo.videomini.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerInfos implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int errCode = 0;
	public BannerInfo[] bannerInfos = null;
	
	public BannerInfos(JSONArray o, int errorCode) {
		super();
		errCode = errorCode;
		if (o != null) {
			int length = o.length();
			bannerInfos = new BannerInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				if (ch != null) {
					bannerInfos[i] = new BannerInfo(ch);
				}
			}
		}
	}
}
