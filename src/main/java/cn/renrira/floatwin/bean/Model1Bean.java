/*
 * Holds the display style of a template card: an icon URL and bitmap, plus the font, size and
 * color of the title, snippet and time lines and the card background. Colors are ARGB ints, and
 * the 0xFF prefix in each default makes them opaque. loadJsonString fills the URL, sizes and
 * colors from JSON keys, reading each color through ColorUtil.parseJsonColor with that color's
 * field default as the fallback. The three font fields and the bitmap change only through their
 * setters.
 */
package cn.renrira.floatwin.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.renrira.floatwin.utils.ColorUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Model1Bean {
	private String iconUrl = null;
	/**
	 * Set only through setBigIcon, never from JSON.
	 */
	private Bitmap bigIcon;
	private int iconbgcolor = 0xFFD5DBE4;
	private int titleFont = 0;
	private int titleFontSize = 15;
	private int titleFontColor = 0xFF525C63;
	private int snippetFont = 0;
	private int snippetFontSize = 13;
	private int snippetFontColor = 0xFF717F89;
	private int timeFont = 0;
	private int timeFontSize = 13;
	private int timeFontColor = 0xFF717F89;
	private int templateBgColor = 0xFFEAEEF3;

	public Bitmap getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(Bitmap bigIcon) {
		this.bigIcon = bigIcon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIconbgcolor() {
		return iconbgcolor;
	}

	public void setIconbgcolor(int iconbgcolor) {
		this.iconbgcolor = iconbgcolor;
	}

	public int getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(int titleFont) {
		this.titleFont = titleFont;
	}

	public int getTitleFontSize() {
		return titleFontSize;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public int getTitleFontColor() {
		return titleFontColor;
	}

	public void setTitleFontColor(int titleFontColor) {
		this.titleFontColor = titleFontColor;
	}

	public int getSnippetFont() {
		return snippetFont;
	}

	public void setSnippetFont(int snippetFont) {
		this.snippetFont = snippetFont;
	}

	public int getSnippetFontSize() {
		return snippetFontSize;
	}

	public void setSnippetFontSize(int snippetFontSize) {
		this.snippetFontSize = snippetFontSize;
	}

	public int getSnippetFontColor() {
		return snippetFontColor;
	}

	public void setSnippetFontColor(int snippetFontColor) {
		this.snippetFontColor = snippetFontColor;
	}

	public int getTimeFont() {
		return timeFont;
	}

	public void setTimeFont(int timeFont) {
		this.timeFont = timeFont;
	}

	public int getTimeFontSize() {
		return timeFontSize;
	}

	public void setTimeFontSize(int timeFontSize) {
		this.timeFontSize = timeFontSize;
	}

	public int getTimeFontColor() {
		return timeFontColor;
	}

	public void setTimeFontColor(int timeFontColor) {
		this.timeFontColor = timeFontColor;
	}

	public int getTemplateBgColor() {
		return templateBgColor;
	}

	public void setTemplateBgColor(int templateBgColor) {
		this.templateBgColor = templateBgColor;
	}

	public void loadJsonString(String json) {
		// Null or empty input leaves all fields unchanged.
		if (!TextUtils.isEmpty(json)) {
			try {
				// Only this constructor throws, so malformed JSON leaves every field at its
				// earlier value. A valid object that lacks a key resets that field to the fallback
				// passed below.
				JSONObject jsObject = new JSONObject(json);
				// The key is "Iconurl" with a capital I, unlike the lowercase keys below. An
				// absent key sets iconUrl to null.
				iconUrl = jsObject.optString("Iconurl", null);
				iconbgcolor = ColorUtil.parseJsonColor(jsObject, "iconbgcolor",
						0xFFD5DBE4);
				// Each of the three sizes falls back to 13 when its key is absent.
				titleFontSize = jsObject.optInt("titlefontsize", 13);
				titleFontColor = ColorUtil.parseJsonColor(jsObject,
						"titlefontcolor", 0xFF525C63);
				snippetFontSize = jsObject.optInt("snippetfontsize", 13);
				snippetFontColor = ColorUtil.parseJsonColor(jsObject,
						"snippetfontcolor", 0xFF717F89);
				timeFontSize = jsObject.optInt("timefontsize", 13);
				timeFontColor = ColorUtil.parseJsonColor(jsObject,
						"timefontcolor", 0xFF717F89);
				templateBgColor = ColorUtil.parseJsonColor(jsObject,
						"templatebgcolor", 0xFFEAEEF3);
			
			} catch (JSONException e) {
				LogUtils.e(e);
			}

		}
	}

	@Override
	public String toString() {
		// Prints every field. bigIcon appears through Bitmap's own toString, not as pixel data.
		return "Model1Bean [iconUrl=" + iconUrl + ", iconbgcolor="
				+ iconbgcolor + ", titleFont=" + titleFont + ", titleFontSize="
				+ titleFontSize + ", titleFontColor=" + titleFontColor
				+ ", snippetFont=" + snippetFont + ", snippetFontSize="
				+ snippetFontSize + ", snippetFontColor=" + snippetFontColor
				+ ", timeFont=" + timeFont + ", timeFontSize=" + timeFontSize
				+ ", timeFontColor=" + timeFontColor + ", templateBgColor="
				+ templateBgColor + ", bigIcon=" + bigIcon + "]";
	}

	
}
