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
	
	private volatile List<Observer2> listeners = new ArrayList<Observer2>();

	public final synchronized void addListener (Observer2 listener) {
		listeners.add(listener);
	}

	public final synchronized void removeListener (Observer2 listener) {
		listeners.remove(listener);
	}

	@Override
	public final void onLoaded () {
		localAppInfo = JavascriptInject.GetLocalAppInject();

		List<Observer2> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<Observer2>(listeners);
		}
		for (Observer2 observer : snapshot) {
			if (observer != null) {
				observer.update(this, localAppInfo);
			}
		}
	}

	public final String getLocalAppInfo () {
		return localAppInfo;
	}

}
