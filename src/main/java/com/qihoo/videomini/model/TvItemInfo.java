/*
 * Video list item that parses one JSON object in one of two layouts chosen by its "render" value.
 * A value of 1 fills long-form fields such as score, actors, area, year and episode; any other
 * value fills the short-form cover, title, duration, play count, url and highlight link.
 * Array-valued keys are flattened into comma-joined strings by returnStringByJSONArray. Both
 * layouts set the title through setTitle, and the fields of the layout not chosen keep their
 * defaults.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvItemInfo {
	
	/**
	 * Stays -1 until setTotal is called, because the JSON constructor never sets it.
	 */
	private int total = -1;
	
	private String imageUrl = null;// 图片的URL地址
	private String Title = null;// 标题
	private String description = null;// 视频描述
	private String actors = null; // 演员表
	private String score = null; // 评分
	public String id = null;

	private String type = null;

	private String year = null; // 播出年份
	private String area = null;// 地区
	private String epiname = null;// 最新一集
	private String moviecat = null;
	public int cat = 0;
	private int finish = 0;
	private int upinfo = 0;
	
	/**
	 * Kept so that callers can tell, through getRender, which set of fields was filled.
	 */
	private int render;
	private String duration;
	private int playCount;
	private String refUrl;
	private String xstmUrl;

	public TvItemInfo() {
	}

	/**
	 * 构造函数，render为1时按长视频解析，否则按短视频解析
	 */
	public TvItemInfo(JSONObject jsonObject) throws JSONException {
		// A null object leaves every field at its default, render included, which then reads as 0
		// and counts as the short-form layout.
		if (jsonObject != null) {
			render = jsonObject.optInt("render");
			if (render == 1) {
				setImageUrl(jsonObject.optString("cover"));
				setTitle(jsonObject.optString("title"));
				setDescription(jsonObject.optString("word"));
				setScore(jsonObject.optString("score"));
				setActors(returnStringByJSONArray(jsonObject, "actor"));
				id = jsonObject.optString("id");
				cat = jsonObject.optInt("cat");
				setArea(returnStringByJSONArray(jsonObject, "area"));
				setYear(jsonObject.optString("year"));
				setEpiname(jsonObject.optString("epiname"));
				setUpinfo(jsonObject.optInt("upinfo"));
				// finish accepts either an integer 1 or a boolean true: optInt gives 0 for a
				// boolean, so the optBoolean check that follows raises the value to 1.
				setFinish(jsonObject.optInt("finish"));
				if(jsonObject.optBoolean("finish")){
					setFinish(1);
				}
				setMoviecat(returnStringByJSONArray(jsonObject,"moviecat"));
			} else {
				// Short-form branch: id, cat, score, actors and the other long-form fields stay at
				// their defaults.
				setImageUrl(jsonObject.optString("cover"));
				setTitle(jsonObject.optString("title"));
				duration = jsonObject.optString("duration");
				playCount = jsonObject.optInt("playCount");
				refUrl = jsonObject.optString("url");
				xstmUrl = jsonObject.optString("xstm");
			}
		}
	}

	public String getDuration() {
		return duration;
	}

	public int getPlayCount() {
		return playCount;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getXstmUrl() {
		return xstmUrl;
	}

	public int getRender() {
		return render;
	}

	// 将JSON数组用逗号连接，缺失或为空时返回null
	public String returnStringByJSONArray(JSONObject json, String labe) {
		// For ["Ann","Bob"] the loop builds "Ann,Bob," and the trailing comma is cut, giving
		// "Ann,Bob". An empty array makes deleteCharAt(-1) throw, and a missing or non-array key
		// makes getJSONArray throw; both exceptions are swallowed, so temp stays null.
		String temp = null;
		try {
			StringBuffer sb = new StringBuffer();
			JSONArray arr = null;
			arr = json.getJSONArray(labe);
			for (int i = 0; i < arr.length(); i++) {
				sb.append(arr.getString(i));
				sb.append(",");
			}
			sb = sb.deleteCharAt(sb.length() - 1);
			temp = sb.toString();
		} catch (Exception e) {

		}
		return temp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}


	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}


	public String getEpiname() {
		return epiname;
	}

	public void setEpiname(String epiname) {
		this.epiname = epiname;
	}


	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 设置图片URL
	 * 
	 * @param imageUrl 图片URL地址
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 获得图片URL
	 * 
	 * @return 图片URL地址
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 获得标题
	 * 
	 * @return 标题文本
	 */
	public String getTitle() {
		return Title;
	}
	
	public String getScore() {
		return score;
	}
	
	public String getActors() {
		return actors;
	}

	/**
	 * 设置标题
	 * 
	 * @param Title 标题
	 */
	public void setTitle(String Title) {
		// Both constructor branches set the title here, so it always goes through
		// HTMLUtils.unentityify before it is stored.
		this.Title = HTMLUtils.unentityify(Title);
	}

	public void setScore(String Title) {
		this.score = Title;
	}
	
	public void setActors(String Title) {
		this.actors = Title;
	}
	
	/**
	 * 获得视频描述
	 * 
	 * @return 视频描述文本
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置视频描述
	 * 
	 * @param description 视频描述文本
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * 获得视频更新信息
	 * 
	 * @return 视频更新信息
	 */
	public int getUpinfo() {
		return upinfo;
	}
	

	/**
	 * 设置视频更新信息
	 * 
	 * @param upinfo 视频更新信息
	 */
	public void setUpinfo(int upinfo) {
		this.upinfo = upinfo;
	}
	
	public void setFinish(int finish) {
		this.finish = finish;
	}
	
	public int getFinish() {
		return this.finish;
	}
	
	public String getMoviecat() {
		return moviecat;
	}

	public void setMoviecat(String moviecat) {
		this.moviecat = moviecat;
	}
}
