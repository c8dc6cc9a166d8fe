package cn.renrira.msearch.core.cache.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app found by the local app search.
 */
public final class AppInfo {
	/** 应用名称 */
	public String title;
	/** 包名 */
	public String packageName;
	/** 应用图标 */
	public Drawable icon;
}
