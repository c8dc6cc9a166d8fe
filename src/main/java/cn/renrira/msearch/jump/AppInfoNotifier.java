/*
 * Single shared instance that, on onLoaded, fetches a string from JavascriptInject, stores it and
 * passes it to each registered non-null Observer; getLocalAppInfo returns the last stored value,
 * empty before any load.
 */
package cn.renrira.msearch.jump;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用信息通知器 单例
 */
public class AppInfoNotifier implements PackageInfoListener, Observable {
	private volatile static AppInfoNotifier instance = null;
	private String localAppInfo = "";

	private AppInfoNotifier () {
	}

	public static AppInfoNotifier getInstance () {
		if (instance == null) {
			synchronized (AppInfoNotifier.class) {
				if (instance == null) {
					instance = new AppInfoNotifier();
				}
			}
		}
		return instance;
	}
	
	private volatile List<Observer> listeners = new ArrayList<Observer>();

	public final synchronized void addListener (Observer listener) {
		listeners.add(listener);
	}

	public final synchronized void removeListener (Observer listener) {
		listeners.remove(listener);
	}

	@Override
	public final void onLoaded () {
		localAppInfo = JavascriptInject.GetLocalAppInject();

		List<Observer> snapshot;
		// Copying under the lock lets observers register or unregister during update without
		// disturbing this loop.
		synchronized (this) {
			snapshot = new ArrayList<Observer>(listeners);
		}
		for (Observer observer : snapshot) {
			if (observer != null) {
				observer.update(this, localAppInfo);
			}
		}
	}

	public final String getLocalAppInfo () {
		return localAppInfo;
	}

}
