/*
 * Finds a website's icon drawable by resource name through the Context saved in
 * QihuVideoApplication.
 */
package com.qihoo.videomini.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.videomini.application.QihuVideoApplication;

/**
 * 视频来源网站的图标
 */
public class VideoSourceUtil {

	/**
	 * 按网站key（如 youku）查找名为 video_source_&lt;key&gt; 的图标资源
	 *
	 * @return 图标资源id，没有时为-1
	 */
	public static int getVideoSourceResouceId(String websiteKey) {
		Context context = QihuVideoApplication.getContext();
		if (context == null || TextUtils.isEmpty(websiteKey)) {
			return -1;
		}
		// The key is lowercased, so "Youku" and "youku" both find video_source_youku;
		// getIdentifier returns 0 for a missing resource, which becomes -1.
		int id = context.getResources().getIdentifier("video_source_" + websiteKey.toLowerCase(), "drawable",
				context.getPackageName());
		return id == 0 ? -1 : id;
	}
}
