package cn.renrira.msearch.core.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.renrira.msearch.core.cache.model.AppInfo;
import cn.renrira.msearch.core.query.PackageQuery;
import cn.renrira.msearch.core.query.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local app search for the suggestion list, on PackageQuery's list of installed apps.
 */
public final class AppSearch {

	private static List<AppInfo> apps;

	/**
	 * The installed apps, built once and kept; removing an entry hides it from later searches.
	 */
	public static synchronized List<AppInfo> getApps(Context context) {
		if (apps == null) {
			apps = new ArrayList<AppInfo>();
			for (AppBean bean : PackageQuery.getInstallApps(context)) {
				apps.add(toAppInfo(bean));
			}
		}
		return apps;
	}

	/** Installed apps whose name or pinyin matches the query, best matches first. */
	public static List<AppInfo> searchApps(Context context, String query) {
		List<AppInfo> all = getApps(context);
		List<AppInfo> result = new ArrayList<AppInfo>();
		for (AppBean bean : PackageQuery.queryForApplication(context, query)) {
			AppInfo found = null;
			synchronized (AppSearch.class) {
				for (AppInfo info : all) {
					if (info.packageName != null && info.packageName.equals(bean.packageName)) {
						found = info;
						break;
					}
				}
			}
			if (found != null && !result.contains(found)) {
				result.add(found);
			}
		}
		return result;
	}

	/** Icon of an apk file that is not installed. */
	public static Drawable getApkIcon(Context context, String apkPath) {
		return PackageQuery.loadUninstallApkIcon(context, apkPath);
	}

	private static AppInfo toAppInfo(AppBean bean) {
		AppInfo info = new AppInfo();
		info.title = bean.appName;
		info.packageName = bean.packageName;
		info.icon = bean.appIcon;
		return info;
	}
}
