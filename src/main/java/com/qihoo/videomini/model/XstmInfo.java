/*
 * Play-address result; the JSON constructor reads errorCode, falls back to error and then to -1,
 * and leaves xstm null when it is absent.
 */
package com.qihoo.videomini.model;

import org.json.JSONObject;

/**
 * 解析视频网站播放地址的结果：errorCode为0且xstm非空表示可以播放
 */
public class XstmInfo {
	public int errorCode = -1;
	public String xstm;

	public XstmInfo() {
	}

	public XstmInfo(JSONObject json) {
		errorCode = json.optInt("errorCode", json.optInt("error", -1));
		xstm = json.optString("xstm", null);
	}
}
