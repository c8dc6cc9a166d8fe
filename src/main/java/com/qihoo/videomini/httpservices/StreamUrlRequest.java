/*
 * Fetches the first param as a URL and parses the JSON body into an XstmInfo; a missing URL or a
 * failed fetch yields null.
 */
package com.qihoo.videomini.httpservices;

import android.content.Context;

import com.qihoo.videomini.model.XstmInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求视频网站页面对应的播放地址（xstm），结果为XstmInfo
 */
public class StreamUrlRequest extends AsyncRequest {

	/**
	 * @param context     Context
	 * @param playInfo    未使用的播放信息
	 * @param extraParams 未使用的附加参数
	 */
	public StreamUrlRequest(Context context, Object playInfo, Object extraParams) {
		super(context);
	}

	/**
	 * params: 请求地址，其余参数不影响请求
	 */
	@Override
	protected String getRequestUrl(Object... params) {
		if (params == null || params.length == 0 || params[0] == null) {
			return null;
		}
		// Any object is accepted, and its toString() is used as the URL.
		return params[0].toString();
	}

	@Override
	protected Object parse(String body) {
		try {
			return new XstmInfo(new JSONObject(body));
		} catch (JSONException e) {
			// Malformed JSON gives null rather than an XstmInfo with errorCode -1.
			return null;
		}
	}
}
