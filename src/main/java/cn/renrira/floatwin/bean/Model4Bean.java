/*
 * Holds styling for a template with snippet and subscript text: a size and an ARGB colour for
 * each, a background colour and an icon URL, plus a picture height and a small icon bitmap.
 * loadJsonString refreshes the sizes, colours and URL from JSON. The font selectors, picHeight and
 * smallIcon change only through setters.
 */
package cn.renrira.floatwin.bean;

import android.graphics.Bitmap;

import cn.renrira.floatwin.utils.ColorUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板数据Bean<br>
 */
public class Model4Bean {

	private int snippetFont = 0;
	private int snippetFontSize = 13;
	private int snippetFontColor = 0xff717f89;

	private int subscriptFont = 0;
	private int subscriptFontSize = 13;
	private int subscriptFontColor = 0xff717f89;
	private int templateBgColor = 0xffeaeef3;
	private String iconUrl = null;
	/**
	 * No initial value, so getPicHeight returns null until setPicHeight runs.
	 */
	private Double picHeight;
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

	public int getSubscriptFont() {
		return subscriptFont;
	}

	public void setSubscriptFont(int subscriptFont) {
		this.subscriptFont = subscriptFont;
	}

	public int getSubscriptFontSize() {
		return subscriptFontSize;
	}

	public void setSubscriptFontSize(int subscriptFontSize) {
		this.subscriptFontSize = subscriptFontSize;
	}

	public int getSubscriptFontColor() {
		return subscriptFontColor;
	}

	public void setSubscriptFontColor(int subscriptFontColor) {
		this.subscriptFontColor = subscriptFontColor;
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
	 * Null skips parsing. An empty or malformed string makes the constructor throw; the exception
	 * is logged and no field is assigned.
	 */
	public void loadJsonString(String jsonStr) {
		if (jsonStr != null) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// The size fallback is 25, while the field starts at 13. A JSON object without
				// snippetfontsize or subscriptfontsize therefore raises that size from 13 to 25.
				snippetFontSize = obj.optInt("snippetfontsize", 25);
				snippetFontColor = ColorUtil.parseJsonColor(obj, "snippetfontcolor", 0xff717f89);
				subscriptFontSize = obj.optInt("subscriptfontsize", 25);
				subscriptFontColor = ColorUtil.parseJsonColor(obj, "subscriptfontcolor", 0xff717f89);
				templateBgColor = ColorUtil.parseJsonColor(obj, "templatebgcolor", 0xffeaeef3);
				// The capitalised key with a null fallback means a missing entry clears a URL set
				// earlier.
				iconUrl = obj.optString("Iconurl", null);
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
	}

}
