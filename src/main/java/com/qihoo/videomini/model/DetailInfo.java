/*
 * Carries what the UI shows about one video, built either from a server JSON object or from a
 * stored FavoriteInfo. The JSON constructor reads scalar fields with opt getters and reduces
 * title, episode name and word to plain text. It then turns the JSON arrays into String,
 * MovieComment and FavouriteInfo arrays through helpers that return null on any failure.
 * Variety-show items (catalog 3) also keep upinfo and lasttitle as text, and site sources come
 * from WebSiteParser. errCode travels with the object so views can render error results
 * differently.
 */
package com.qihoo.videomini.model;

import android.text.Html;

import com.qihoo.videomini.utils.HTMLUtils;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailInfo implements Serializable {

	private static final long serialVersionUID = 4219724344765349338L;
	public String id;
	public String title;
	public String name;
	public String coverUrl;
	public String score;
	public int upinfo;
	public int total;
	public boolean finish;
	public String site;
	public String remind;
	public String year;
	public String[] tvStation;
	public String url;
	public String duration;
	public String word;
	public String[] actor;
	public String[] type;
	public String[] area;
	public String[] director;
	public String searchInfo;
	public VideoWebSite websiteInfos;
	public MovieComment[] doubanComment; // 影评
	public String[] qvodPlaylink;
	/**
	 * Holds the server "cat" value cast to byte and compared with the CATALOG_* constants;
	 * out-of-range numbers wrap, e.g. 259 becomes 3.
	 */
	public byte catalog;
	// 最新消息，这里catalog = 3时候，代表最新期数
	public String varity_upinfo;
	public String varity_lasttitle;
	// 数据显示指向，由服务器端决定
	public byte show;
	// 标记本条数据的创建时间
	public long createDate;
	// 标志是否适配
	public boolean adapt;
	// 标志当前数据为专题的ID
	public byte topicid;

	public static final int CATALOG_FOCUS = 0;
	public static final int CATALOG_DIANYING = 1;
	public static final int CATALOG_DIANSHI = 2;
	/**
	 * Catalog value that makes the JSON constructor also fill varity_upinfo and varity_lasttitle.
	 */
	public static final int CATALOG_ZONGYI = 3;
	public static final int CATALOG_DONGMAN = 4;

	public int playIndex; // 用于记录当前播放进度
	public long playTimeStamp; // 用于记录当前播放时间戳

	// 以下变量主要标识该搜索结果是否已经被收藏或者选中
	public boolean isFavorite;
	public FavouriteInfo[] favorites;
	public boolean checked = false;
	/**
	 * Stays -1 unless the JSON constructor sets it; the no-arg and FavoriteInfo constructors leave
	 * it at -1.
	 */
	public int errCode = -1;

	public DetailInfo() {

	}

	/**
	 * Rebuilds a detail from a stored favourite; the array fields share the favourite's arrays
	 * rather than copying them, and the int finish flag maps back to a boolean, any non-zero value
	 * meaning finished.
	 */
	public DetailInfo(FavoriteInfo fav) {
		this.id = fav.id;
		this.title = fav.title;
		this.word = fav.word;
		this.actor = fav.actor;
		this.area = fav.area;
		this.year = fav.year;
		this.coverUrl = fav.coverUrl;
		this.director = fav.director;
		this.catalog = fav.catalog;
		this.upinfo = fav.upinfo;
		this.score = fav.score;
		this.createDate = fav.createDate;
		this.type = fav.type;
		this.varity_upinfo = fav.varity_upinfo;
		this.varity_lasttitle = fav.varity_lasttitle;
		this.finish = (fav.finish != 0);

	}

	// 特别在于数据异常时候，由errCode告诉DetailInfo，展示效果将会不相同
	public DetailInfo(JSONObject jsonObj, int errCode) {
		// errCode is stored before the null check so an error result with no body still reports
		// its code; every other field then keeps its default.
		this.errCode = errCode;
		if (null == jsonObj)
			return;
		id = jsonObj.optString("id");
		title = jsonObj.optString("title");
		// Entity decoding runs before Html.fromHtml, which then reduces the result to plain text.
		title = HTMLUtils.unentityify(title); // 去除转义字符
		if (title != null) {
			title = Html.fromHtml(title).toString();
		}
		name = jsonObj.optString("epiname");
		if (name != null) {
			name = Html.fromHtml(name).toString();
		}
		score = jsonObj.optString("score");
		coverUrl = jsonObj.optString("cover");
		// Parsed as an int, so a non-numeric value gives 0; for variety shows the text form is
		// kept separately in varity_upinfo below.
		upinfo = jsonObj.optInt("upinfo");
		total = jsonObj.optInt("total");
		// finish 非0表示已完成
		finish = (jsonObj.optInt("finish") != 0);
		site = jsonObj.optString("site");
		remind = jsonObj.optString("remind");
		JSONObject searchInfoObj = jsonObj.optJSONObject("searchInfo");
		if (searchInfoObj != null) {
			searchInfo = searchInfoObj.optString("url");
		}
		show = (byte) jsonObj.optInt("show");
		catalog = (byte) jsonObj.optInt("cat");
		topicid = (byte) jsonObj.optInt("topicid");
		// 标志是否适配
		String adapt_tmp = jsonObj.optString("adapt");
		// Only the value "1" sets adapt, whether sent as text or as a number, since optString
		// renders numbers as text; a missing key or any other value gives false.
		adapt = "1".equals(adapt_tmp);

		year = jsonObj.optString("year");
		tvStation = returnArrayByJSONArray(jsonObj, "actor");
		url = jsonObj.optString("url");
		duration = jsonObj.optString("duration");
		word = jsonObj.optString("word");
		if (word != null) {
			word = Html.fromHtml(word).toString();
		}
		actor = returnArrayByJSONArray(jsonObj, "actor");
		type = returnArrayByJSONArray(jsonObj, "type");
		area = returnArrayByJSONArray(jsonObj, "area");
		director = returnArrayByJSONArray(jsonObj, "director");
		// 数据不存在时候，返回null而不是空数组
		doubanComment = doubanCommentByJSONObject(jsonObj, "doubanComment");
		qvodPlaylink = returnArrayByJSONArray(jsonObj, "qvodPlaylink");
		favorites = favoriteInfoByJSONObject(jsonObj, "favourite");
		// 关于综艺的数据描述
		if (this.catalog == CATALOG_ZONGYI) {
			this.varity_upinfo = jsonObj.optString("upinfo");
			this.varity_lasttitle = jsonObj.optString("lasttitle");
		}
		// Any exception thrown while building or reading the WebSiteParser is swallowed and leaves
		// websiteInfos null.
		try {
			WebSiteParser webSiteParser = new WebSiteParser(jsonObj.optJSONArray("sites"));
			this.websiteInfos = webSiteParser.getVideoWebSite();
		} catch (Exception e) {
			// 影片无网站源
		}

	}

	/**
	 * Copies a JSON array of values into a String array; a missing key, a non-array value or a
	 * failing element gives null instead of a partial array, while [] gives a zero-length array.
	 */
	public String[] returnArrayByJSONArray(JSONObject jsonObj, String arrayName) {
		String[] strArray;
		try {
			JSONArray jsonArray = jsonObj.getJSONArray(arrayName);
			strArray = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				strArray[i] = jsonArray.getString(i);
			}
		} catch (Exception e) {
			strArray = null;
		}
		return strArray;
	}

	// 该方法主要目的在于讲演员，影评等String Array转换为String
	public static String StringArray2String(String[] data) {
		String buff = "";
		if (null != data) {
			for (String item : data) {
				if (buff.length() != 0)
					buff += ",";
				buff += item;
			}
		}
		return buff;
	}

	/**
	 * Builds one MovieComment per element; if the key is missing or any element fails, the whole
	 * result is null rather than a partial array.
	 */
	public MovieComment[] doubanCommentByJSONObject(JSONObject jsonObj, String arrayName) {
		MovieComment[] comment;
		try {
			JSONArray jsonArray = jsonObj.getJSONArray(arrayName);
			comment = new MovieComment[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject tjsonObj = jsonArray.getJSONObject(i);
				comment[i] = new MovieComment(tjsonObj);
			}
		} catch (Exception e) {
			comment = null;
		}
		return comment;
	}

	/**
	 * Same pattern for the "favourite" array, yielding FavouriteInfo items or null.
	 */
	public FavouriteInfo[] favoriteInfoByJSONObject(JSONObject jsonObj, String arrayName) {
		FavouriteInfo[] favoriteInfo;
		try {
			JSONArray jsonArray = jsonObj.getJSONArray(arrayName);
			favoriteInfo = new FavouriteInfo[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject tjsonObj = jsonArray.getJSONObject(i);
				favoriteInfo[i] = new FavouriteInfo(tjsonObj);
			}
		} catch (Exception e) {
			favoriteInfo = null;
		}
		return favoriteInfo;
	}

	@Override
	public String toString() {
		return "DetailInfo [catalog=" + catalog + ", topicid=" + topicid + ", show=" + show + ", coverUrl=" + coverUrl
				+ ", name=" + name + ", finish=" + finish + ", score=" + score + ", title=" + title + ", upinfo="
				+ upinfo + ", total=" + total + ", url=" + url + ", word=" + word + ", year=" + year + ", remind="
				+ remind + ", id=" + id + ", type=" + Arrays.toString(type) + ", duration=" + duration + ", site="
				+ site + ", adapt=" + adapt + ", actor=" + Arrays.toString(actor) + ", area=" + Arrays.toString(area)
				+ ", qvodPlaylink=" + Arrays.toString(qvodPlaylink) + ", tvStation=" + Arrays.toString(tvStation)
				+ ", createDate=" + createDate + ", doubanComment=" + Arrays.toString(doubanComment) + ", director="
				+ Arrays.toString(director) + ", websiteInfos=" + websiteInfos + ", checked=" + checked
				+ ", playIndex=" + playIndex + ", playTimeStamp=" + playTimeStamp + ", isFavorite=" + isFavorite
				+ ", favorites=" + Arrays.toString(favorites) + ", errCode=" + errCode + ", varity_upinfo="
				+ varity_upinfo + ", varity_lasttitle=" + varity_lasttitle + "]";
	}

}
