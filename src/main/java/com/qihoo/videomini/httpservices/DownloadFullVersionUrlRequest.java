/*
 * Builds the query from the base address supplied by the host plus the CPU type, then returns the
 * trimmed body as the download URL, or null when it is blank.
 */
package com.qihoo.videomini.httpservices;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.videomini.listener.ZhuShouListener;
import com.qihoo.videomini.utils.ZhuShouUtils;

/**
 * 取得与手机CPU类型匹配的影视大全完整版apk下载地址。
 * 查询地址由宿主通过 ZhuShouListener.getZhuShouParams(KEY_DEFAULT) 提供；宿主没有提供时结果为null。
 * 返回内容（去掉首尾空白）即为下载地址。
 */
public class DownloadFullVersionUrlRequest extends AsyncRequest {

	public DownloadFullVersionUrlRequest(Context context, Object playInfo, Object extraParams) {
		super(context);
	}

	/**
	 * params: CPU类型（QvodUtils.getCpuType()）
	 */
	@Override
	protected String getRequestUrl(Object... params) {
		ZhuShouListener listener = ZhuShouUtils.getInstance().getZhuShouListener();
		String base = listener == null ? null : listener.getZhuShouParams(ZhuShouListener.KEY_DEFAULT);
		if (TextUtils.isEmpty(base)) {
			return null;
		}
		if (params != null && params.length > 0 && params[0] != null) {
			// A base without '?' gets "?cpu=" and one that already has a query gets "&cpu="; for
			// example q with type X becomes q?cpu=X, and q?a=1 becomes q?a=1&cpu=X.
			base += (base.indexOf('?') < 0 ? "?" : "&") + "cpu=" + params[0];
		}
		return base;
	}

	@Override
	protected Object parse(String body) {
		String url = body.trim();
		return url.length() == 0 ? null : url;
	}
}
