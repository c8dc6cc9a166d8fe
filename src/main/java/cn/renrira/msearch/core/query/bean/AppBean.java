/*
 * Public-field holder for an app's icon, package, names, pinyin forms, version, uid and sort
 * weight.
 */
package cn.renrira.msearch.core.query.bean;

import android.graphics.drawable.Drawable;

public class AppBean {

	public Drawable appIcon;
	public String packageName, appName, versionName, compareName, formmatPy,
			pinyin;
	public int versionCode, uid, sortWeight;
	{
		sortWeight = 0;
	}
}
