/*
 * Worker thread that builds the installed-app JSON into InstalledApps.appListJson and then calls
 * the registered load listener, if any.
 */
package cn.renrira.msearch.jump;

import android.content.Context;

/**
 * 加载已安装应用信息的线程
 */
final class AppListLoader extends Thread {
	
	final Context context;
	
	AppListLoader(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		InstalledApps.appListJson = InstalledApps.buildJson(context);
		if (InstalledApps.listener != null) {
			InstalledApps.listener.onLoaded();
		}
	}
}
