/*
 * Holds the host's Context statically; storing getApplicationContext() keeps no Activity alive,
 * and null clears it.
 */
package com.qihoo.videomini.application;

import android.content.Context;

/**
 * 保存宿主绑定插件时传入的Context（ZhuShouUtils.OnBind）
 */
public class QihuVideoApplication {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context == null ? null : context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
