/*
 * Represents one favourite entry as kept in a local database, built from a Cursor row, a
 * DetailInfo or a server JSON object, and carries UI state for list editing. Array fields such as
 * actor, area and director are stored as comma-separated text in the row and split back into
 * arrays here. The setters change selected and isModified together: setSelected marks the entry
 * modified, and signNotModified clears both flags. Entries loaded from a row or a detail start
 * selected.
 */
package com.qihoo.videomini.model;

import android.database.Cursor;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteInfo {
	public String id = "";
	public String title = "";
	// data from episode
	public byte catalog = 0;
	public String word = "";
	public String year = "";
	public int upinfo = 0;
	public String score = "";
	public String coverUrl = "";

	public String[] actor;
	public String[] director;
	public String[] area;
	public String[] type;

	public long createDate;
	private boolean isModified = false;
	private boolean selected = false;
	public boolean checked = false;
	public int index = 0;
	public String varity_upinfo = ""; // 最新消息
	public String varity_lasttitle = ""; // 最新消息

	public int finish = 0;
	public int render = 0;

	public FavoriteInfo() {

	}

	/**
	 * Reads the row at the cursor's current position; the actor, area and director columns must be
	 * non-NULL because split is called on them directly, e.g. "A,B" becomes {"A","B"}.
	 */
	public FavoriteInfo(Cursor cursor) {
		if (cursor != null) {
			this.id = cursor.getString(cursor.getColumnIndex("id"));
			this.title = cursor.getString(cursor.getColumnIndex("title"));
			this.word = cursor.getString(cursor.getColumnIndex("word"));
			this.actor = cursor.getString(cursor.getColumnIndex("actor")).split(",");
			this.area = cursor.getString(cursor.getColumnIndex("area")).split(",");
			this.year = cursor.getString(cursor.getColumnIndex("year"));
			this.coverUrl = cursor.getString(cursor.getColumnIndex("cover"));
			this.director = cursor.getString(cursor.getColumnIndex("director")).split(",");
			this.catalog = (byte) cursor.getInt(cursor.getColumnIndex("catalog"));
			this.upinfo = cursor.getInt(cursor.getColumnIndex("updated"));
			this.finish = cursor.getInt(cursor.getColumnIndex("finish"));
			this.score = cursor.getString(cursor.getColumnIndex("score"));
			this.createDate = cursor.getLong(cursor.getColumnIndex("created"));
			// Unlike the other list columns, type is split only when non-empty, so an empty or
			// NULL column leaves type null.
			String types = cursor.getString(cursor.getColumnIndex("type"));
			if (null != types && types.length() > 0) {
				this.type = types.split(",");
			}
			this.varity_upinfo = cursor.getString(cursor.getColumnIndex("varity_upinfo"));
			this.varity_lasttitle = cursor.getString(cursor.getColumnIndex("varity_lasttitle"));
			this.checked = false;
			// Loaded rows start selected but not modified.
			this.selected = true;
		}
	}

	/**
	 * Copies from a detail and shares its arrays; the boolean finish becomes 1 or 0, the inverse
	 * of DetailInfo's FavoriteInfo constructor.
	 */
	public FavoriteInfo(DetailInfo detailInfo) {
		this.id = detailInfo.id;
		this.title = detailInfo.title;
		this.word = detailInfo.word;
		this.actor = detailInfo.actor;
		this.area = detailInfo.area;
		this.year = detailInfo.year;
		this.coverUrl = detailInfo.coverUrl;
		this.director = detailInfo.director;
		this.catalog = detailInfo.catalog;
		this.upinfo = detailInfo.upinfo;
		this.score = detailInfo.score;
		this.checked = detailInfo.checked;
		this.selected = true;
		this.createDate = detailInfo.createDate;
		this.finish = detailInfo.finish ? 1 : 0;
		// 为null或空时保留默认值
		if (null != detailInfo.type && detailInfo.type.length > 0) {
			this.type = detailInfo.type;
		}
		if (null != detailInfo.varity_upinfo) {
			this.varity_upinfo = detailInfo.varity_upinfo;
		}
		if (null != detailInfo.varity_lasttitle) {
			this.varity_lasttitle = detailInfo.varity_lasttitle;
		}
	}

	public boolean getIsModified() {
		return isModified;
	}

	public void setIsModified(boolean aIsModified) {
		this.isModified = aIsModified;
	}

	/**
	 * Clears both selected and modified together, whereas setSelected always sets modified.
	 */
	public void signNotModified() {
		isModified = false;
		selected = false;
	}

	/**
	 * Any change of selection, even to the same value, flags the entry as modified.
	 */
	public void setSelected(boolean aSelected) {
		selected = aSelected;
		isModified = true;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setChecked(boolean check) {
		checked = check;
	}

	public boolean getChecked() {
		return checked;
	}

	/**
	 * Maps server keys onto the stored shape: type comes from "moviecat" and varity_upinfo from
	 * "epiname". varity_lasttitle reads the same "word" key as word, so the two hold the same
	 * text. selected stays false here, unlike in the other filling constructors.
	 */
	public FavoriteInfo(JSONObject jsonObj) {
		id = jsonObj.optString("id");
		title = jsonObj.optString("title");
		title = HTMLUtils.unentityify(title); // 去除转义字符
		// data from episode
		word = jsonObj.optString("word");
		actor = this.arrayByJSONArray(jsonObj, "actor");
		area = this.arrayByJSONArray(jsonObj, "area");
		year = jsonObj.optString("year");

		coverUrl = jsonObj.optString("cover");
		director = this.arrayByJSONArray(jsonObj, "director");
		catalog = (byte) jsonObj.optInt("cat");
		upinfo = jsonObj.optInt("upinfo");
		score = jsonObj.optString("score");
		createDate = jsonObj.optLong("createDate");
		type = this.arrayByJSONArray(jsonObj, "moviecat");
		varity_upinfo = jsonObj.optString("epiname");
		varity_lasttitle = jsonObj.optString("word");

		finish = jsonObj.optInt("finish");
		render = jsonObj.optInt("render");
	}

	/**
	 * Returns null rather than a partial array when the key is missing, the value is not an array
	 * or an element fails to read; an empty JSON array gives a zero-length array.
	 */
	private String[] arrayByJSONArray(JSONObject jsonObj, String arrayName) {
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
}
