/*
 * Holds one serializable banner entry read from JSON. A null object leaves every field at its
 * default. Missing keys give 0 or an empty string, and the title has HTML entities decoded. The
 * JSON keys "cover" and "id" fill imageUrl and videoId.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public byte cat = 0; // 分类
	public int type = 0; // 频道类型
	public String url = null;// 链接
	public String title = null; // 标题
	public String imageUrl = null; // 封面
	public String videoId = null; // 视频id
	public String realtitle = null; // 视频真实名称

	public BannerInfo(JSONObject object) {
		super();
		if(object != null){
			// Narrowed to a byte, so only the value's low 8 bits are kept.
			cat = (byte)object.optInt("cat");
			type = object.optInt("type");
			title = object.optString("title");
			title = HTMLUtils.unentityify(title);
			imageUrl = object.optString("cover");
			videoId = object.optString("id");
			url = object.optString("url");
			realtitle = object.optString("realtitle");
		}
	}
}
