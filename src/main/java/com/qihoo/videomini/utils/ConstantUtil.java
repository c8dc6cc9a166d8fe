/*
 * Recognizes links that use the SCHEME and HOST constants and lists the pages they open; each page
 * is identified by the String.hashCode of its Uri path.
 */
package com.qihoo.videomini.utils;

import android.net.Uri;

/**
 * 助手下发的 qhvideo:// 地址能打开的界面，按Uri路径的hashCode区分
 */
public class ConstantUtil {

	/**
	 * Both constants are compared ignoring case in isValidPath.
	 */
	public static final String SCHEME = "qhvideo";
	public static final String HOST = "vapp.360.cn";

	/** 频道 */
	public static final int PATH_CHANNEL = "/channel".hashCode();
	/** 首页 */
	public static final int PATH_QIHUVIDEOMAIN = "/main".hashCode();
	/** 专辑详情 */
	public static final int PATH_ALBUMDETAIL = "/albumdetail".hashCode();
	/** web播放 */
	public static final int PATH_WEB_PLAY = "/webplay".hashCode();
	/** 详情页 */
	public static final int PATH_DETAILPAGE = "/detailpage".hashCode();
	/** 直接播放 */
	public static final int PATH_PLAY_VIDEO = "/playvideo".hashCode();

	/**
	 * scheme和host为 qhvideo://vapp.360.cn 且带路径的Uri
	 */
	public static boolean isValidPath(Uri uri) {
		// The path must be longer than one character, so a bare "/" root is rejected even when the
		// scheme and host match.
		return uri != null && SCHEME.equalsIgnoreCase(uri.getScheme())
				&& HOST.equalsIgnoreCase(uri.getHost())
				&& uri.getPath() != null && uri.getPath().length() > 1;
	}
}
