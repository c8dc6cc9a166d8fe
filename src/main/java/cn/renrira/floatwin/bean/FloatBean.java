/*
 * Holds the floating window's settings in mutable fields that start with fixed defaults.
 * loadJsonString overwrites the eight mode, visibility, icon-URL, transparency and message-action
 * fields from a JSON string. The icons, content URL, width, template id and sent flag change only
 * through their setters. Apart from that loader, each member is a plain getter or setter.
 */
package cn.renrira.floatwin.bean;

import android.graphics.Bitmap;

import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBean {
	private int mTurnOn = 0;
	private int mAlwayShow = 0;
	private int mMode = 2;
	private String mPicurlForNormalMode = null;
	private String mPicurlForSendingMode = null;
	private int mTransparencyForBegin = 80;
	private int mTransparencyForNormal = 60;
	private int mActionForMessageComing = 1;
	private Bitmap mNormalIcon = null;
	private Bitmap mSendIcon = null;
	private String contentUrl = null;
	private int winWidth = 90;
	/**
	 * Template of the last float push; 3 is a message bubble. 0 until a push sets it.
	 */
	private int templateid = 0;
	/**
	 * This is a boxed Boolean, so the getter returns null if null was passed to the setter.
	 */
	private Boolean hasSendMessage = false;

	/**
	 * @return the mTransparencyForBegin
	 */
	public int getmTransparencyForBegin() {
		return mTransparencyForBegin;
	}

	/**
	 * @param mTransparencyForBegin the mTransparencyForBegin to set
	 */
	public void setmTransparencyForBegin(int mTransparencyForBegin) {
		this.mTransparencyForBegin = mTransparencyForBegin;
	}

	public Boolean getHasSendMessage() {
		return hasSendMessage;
	}

	public void setHasSendMessage(Boolean hasSendMessage) {
		this.hasSendMessage = hasSendMessage;
	}

	public int getTemplateid() {
		return templateid;
	}

	public void setTemplateid(int templateid) {
		this.templateid = templateid;
	}

	public int getWinWidth() {
		return winWidth;
	}

	public void setWinWidth(int winWidth) {
		this.winWidth = winWidth;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Bitmap getmNormalIcon() {
		return mNormalIcon;
	}

	public void setmNormalIcon(Bitmap mNormalIcon) {
		this.mNormalIcon = mNormalIcon;
	}

	public Bitmap getmSendIcon() {
		return mSendIcon;
	}

	public void setmSendIcon(Bitmap mSendIcon) {
		this.mSendIcon = mSendIcon;
	}

	public int getmTurnOn() {
		return mTurnOn;
	}

	public void setmTurnOn(int mTurnOn) {
		this.mTurnOn = mTurnOn;
	}

	public int getmAlwayShow() {
		return mAlwayShow;
	}

	public void setmAlwayShow(int mAlwayShow) {
		this.mAlwayShow = mAlwayShow;
	}

	public int getmMode() {
		return mMode;
	}

	public void setmMode(int mMode) {
		this.mMode = mMode;
	}

	public String getmPicurlForNormalMode() {
		return mPicurlForNormalMode;
	}

	public void setmPicurlForNormalMode(String mPicurlForNormalMode) {
		this.mPicurlForNormalMode = mPicurlForNormalMode;
	}

	public String getmPicurlForSendingMode() {
		return mPicurlForSendingMode;
	}

	public void setmPicurlForSendingMode(String mPicurlForSendingMode) {
		this.mPicurlForSendingMode = mPicurlForSendingMode;
	}

	public int getmTransparencyForNormal() {
		return mTransparencyForNormal;
	}

	public void setmTransparencyForNormal(int mTransparencyForNormal) {
		this.mTransparencyForNormal = mTransparencyForNormal;
	}

	public int getmActionForMessageComing() {
		return mActionForMessageComing;
	}

	public void setmActionForMessageComing(int mActionForMessageComing) {
		this.mActionForMessageComing = mActionForMessageComing;
	}

	// Reads the settings from a JSON string; missing keys fall back to the defaults.
	public void loadJsonString(String strjson) {
		// A null string leaves every field as it was.
		if (strjson != null) {
			JSONObject json;
			try {
				// Only this constructor can throw, because the opt calls below do not. On
				// malformed JSON, therefore, no field changes. On valid JSON each absent key
				// resets its field. For example, {"Mode":1} sets mMode to 1 and sets the two
				// transparencies back to 80 and 60, even if other values were loaded before.
				json = new JSONObject(strjson);
				mTurnOn = json.optInt("Turnon", 0);
				mAlwayShow = json.optInt("AlwayShow", 0);
				mMode = json.optInt("Mode", 2);
				// The null fallback means that an absent key clears any URL loaded or set earlier.
				mPicurlForNormalMode = json.optString("PicurlForNormalMode", null);
				mPicurlForSendingMode = json.optString("PicurlForSendingMode", null);
				mTransparencyForBegin = json.optInt("TransparencyForBegin", 80);
				mTransparencyForNormal = json.optInt("TransparencyForNormal", 60);
				mActionForMessageComing = json.optInt("ActionForMessageComing", 1);
			} catch (JSONException e) {
				// Parse errors are logged and swallowed, and the caller gets no signal.
				LogUtils.e(e);
			}
		}
	}
}
