/*
 * Collects installed applications other than this app, with their version code and name, and turns
 * them into a javascript: assignment of a JSON object keyed by package name. startLoad runs this
 * on an AppListLoader thread, which stores the result in appListJson and then calls the listener
 * set through setListener.
 */
package cn.renrira.msearch.jump;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已安装应用信息 Provider
 */
public final class InstalledApps {

	static String appListJson = "";
	private static ArrayList<InstalledAppInfo> appCache;

	private static ArrayList<InstalledAppInfo> loadAppInfos (Context context) {
		ArrayList<InstalledAppInfo> appInfos;
		// A non-empty appCache is reused instead of querying the package manager.
		if (appCache != null && appCache.size() > 0) {
			appInfos = appCache;
		} else {
			appInfos = new ArrayList<InstalledAppInfo>();

			PackageManager pm = context.getPackageManager();
			List<ApplicationInfo> packageInfos = getInstalledApps(context, 0);
			for (ApplicationInfo packageInfo : packageInfos) {
				String appLabel = packageInfo.loadLabel(context.getPackageManager()).toString();
				String packageName = packageInfo.packageName;
				// This app's own package is left out of the list.
				if (!packageName.equals(context.getPackageName())) {
					InstalledAppInfo appInfo = new InstalledAppInfo();

					appInfo.packageName = packageName;
					appInfo.label = appLabel;
					// A failed version lookup is only printed; the app is still added, without its
					// version values being set.
					try {
						PackageInfo rpkg = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
						appInfo.versionCode = rpkg.versionCode;
						appInfo.versionName = rpkg.versionName;
					} catch (Exception e) {
						e.printStackTrace();
					}

					appInfos.add(appInfo);
				}
			}
			appCache = new ArrayList<InstalledAppInfo>();
		}
		return appInfos;
	}

	public static void startLoad (final Context context) {
		Thread worker = new AppListLoader(context);
		worker.start();
	}

	public static String buildJson (Context context) {
		// Clearing the cache first makes each build query the package manager again.
		if (appCache != null) {
			appCache.clear();
		}
		ArrayList<InstalledAppInfo> appInfos = loadAppInfos(context);
		if (appInfos == null) {
			return "";
		}
		try {
			JSONObject appTable = new JSONObject();
			for (InstalledAppInfo app : appInfos) {
				JSONObject appInfo = new JSONObject();
				appInfo.put("version_code", app.versionCode);
				appInfo.put("version_name", app.versionName);
				appTable.put(app.packageName, appInfo);
			}
			// When the novel handler is enabled (API 14 and up), the reader package is added with
			// fixed version 110 / 1.1.0 whether or not it is installed; put replaces any real
			// entry for it.
			NovelUrlHandler handler = new NovelUrlHandler();
			if (handler.getEnabled()) {
				JSONObject appInfo = new JSONObject();
				appInfo.put("version_code", "110");
				appInfo.put("version_name", "1.1.0");
				appTable.put("cn.renrira.reader", appInfo);
			}
			// Example result: javascript:var
			// openinapp_packagename_list={"com.example.app":{"version_code":5,"version_name":"1.0"}};
			// a JSON failure yields an empty string.
			return "javascript:var openinapp_packagename_list=" + appTable.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static List<PackageInfoListener> listeners = new ArrayList<PackageInfoListener>();
	static PackageInfoListener listener = null;

	/**
	 * 设置 加载完成监听器
	 * @param listener 监听器
	 */
	public static void setListener (PackageInfoListener listener) {
		InstalledApps.listener = listener;
	}

	private static List<ApplicationInfo> getInstalledApps (Context context, int sortType) {
		PackageManager pm = context.getPackageManager();

		// GET_UNINSTALLED_PACKAGES also includes apps uninstalled with their data kept.
		List<ApplicationInfo> packageInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		// 排序
		Collections.sort(packageInfos, new ApplicationInfo.DisplayNameComparator(pm));

		List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
		appInfos.clear();

		for (ApplicationInfo packageInfo : packageInfos) {
			appInfos.add(packageInfo);
		}

		return appInfos;
	}

}
