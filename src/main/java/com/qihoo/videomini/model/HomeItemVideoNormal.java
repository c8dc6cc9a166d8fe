/*
 * Parses one home-page video item from JSON, on top of the title and cover from HomeItemVideo. The
 * numeric "cat" is kept and also mapped to a VideoCatalog value for typed checks.
 */
package com.qihoo.videomini.model;

import org.json.JSONObject;

/**
 * 首页视频实体类
 */
public class HomeItemVideoNormal extends HomeItemVideo {

	private static final long serialVersionUID = -2188925044759458564L;
	public String id;
	public String word;
	/**
	 * 评分
	 */
	public float score;
	public int type;
	/**
	 * 是否完结
	 */
	public boolean isUpdateFinish;
	/**
	 * 更新到第几集
	 */
	public int updateCount;
	public String updateName;
	/**
	 * 标记视频归属分类
	 */
	public VideoCatalog videoCatalog;
	/**
	 * 栏目区别 1.电影 2.电视剧 3.综艺 4.动漫
	 */
	public int cat;

	/**
	 * 栏目分类
	 */
	public enum VideoCatalog {
		VIDEO_MOVIE, VIDEO_TV, VIDEO_SHOW, VIDEO_CARTOON
	};

	public HomeItemVideoNormal() {

	}

	public HomeItemVideoNormal(JSONObject jsonObj) {
		cat = jsonObj.optInt("cat");
		// Only 1 to 4 map to a catalog; e.g. cat 0 or a missing key leaves videoCatalog null.
		switch (cat) {
		case 1:
			videoCatalog = VideoCatalog.VIDEO_MOVIE;
			break;

		case 2:
			videoCatalog = VideoCatalog.VIDEO_TV;
			break;

		case 3:
			videoCatalog = VideoCatalog.VIDEO_SHOW;
			break;

		case 4:
			videoCatalog = VideoCatalog.VIDEO_CARTOON;
			break;

		default:
			break;
		}
		title = jsonObj.optString("title");
		cover = jsonObj.optString("cover");
		id = jsonObj.optString("id");
		word = jsonObj.optString("word");
		updateName = jsonObj.optString("epiname");
		// optDouble gives NaN when the key is missing or not numeric, so score is then NaN rather
		// than 0; a value of "8.5" gives 8.5.
		score = (float) jsonObj.optDouble("score");
		// Accepts either a boolean true or the number 1; e.g. 2 or 0 gives false.
		isUpdateFinish = jsonObj.optBoolean("finish") || jsonObj.optInt("finish") == 1;
		updateCount = jsonObj.optInt("upinfo");
	}

	@Override
	public String toString() {
		return "HomeItemVideoNormal [id=" + id + ", word=" + word + ", score=" + score + ", type=" + type
				+ ", updateFinish=" + isUpdateFinish + ", updateCount=" + updateCount + ", videoCatalog="
				+ videoCatalog + ", newUpdateName=" + updateName + "]";
	}

}
