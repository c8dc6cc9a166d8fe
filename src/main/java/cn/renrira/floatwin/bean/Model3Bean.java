/*
 * Holds styling for a template with title, snippet and time text: a size and an ARGB colour for
 * each, a template background colour and an icon URL. It also holds a picture height and a small
 * icon bitmap that only their setters change. loadJsonString refreshes the sizes, colours and URL
 * from JSON. The font selectors, picHeight and smallIcon keep whatever they held.
 */
package cn.renrira.floatwin.bean;

import android.graphics.Bitmap;

import cn.renrira.floatwin.utils.ColorUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板数据显示Bean<br>
 */
public class Model3Bean {
	private int titleFont = 0;
	private int titleFontSize = 15;
	private int titleFontColor = 0xff525c63;
	private int snippetFont = 0;
	private int snippetFontSize = 13;
	private int snippetFontColor = 0xff717f89;
	private int timeFont = 0;
	private int timeFontSize = 13;
	private int timeFontColor = 0xff717f89;
	private int templateBgColor = 0xffeaeef3;
	private String iconUrl = null;
	/**
	 * This is a boxed Double with no initial value, so getPicHeight returns null until
	 * setPicHeight is called. A caller that unboxes it must check for null first.
	 */
	private Double picHeight;
	/**
	 * Never filled from JSON; it is set only through setSmallIcon.
	 */
	private Bitmap smallIcon;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Bitmap getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(Bitmap smallIcon) {
		this.smallIcon = smallIcon;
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

	public Double getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(Double picHeight) {
		this.picHeight = picHeight;
	}

	/**
	 * Only null skips parsing. An empty string reaches the JSONObject constructor, which throws;
	 * the exception is logged and every field keeps its value.
	 */
	public void loadJsonString(String jsonStr) {
		if (jsonStr != null) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// The size fallbacks here are 25, not the initial 15 and 13. For example, JSON
				// without titlefontsize moves the title size from 15 to 25, and the snippet and
				// time sizes change from 13 to 25 the same way. The colour fallbacks do match the
				// initial values.
				titleFontSize = obj.optInt("titlefontsize", 25);
				titleFontColor = ColorUtil.parseJsonColor(obj, "titlefontcolor", 0xff525c63);
				snippetFontSize = obj.optInt("snippetfontsize", 25);
				snippetFontColor = ColorUtil.parseJsonColor(obj, "snippetfontcolor", 0xff717f89);
				timeFontSize = obj.optInt("timefontsize", 25);
				timeFontColor = ColorUtil.parseJsonColor(obj, "timefontcolor", 0xff717f89);
				templateBgColor = ColorUtil.parseJsonColor(obj, "templatebgcolor", 0xffeaeef3);
				// This key is read last and is capitalised. When it is absent, iconUrl becomes
				// null even if a setter filled it before.
				iconUrl = obj.optString("Iconurl", null);
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
	}

}
