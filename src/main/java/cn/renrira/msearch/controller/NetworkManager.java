/*
 * Lazily created singleton whose checks each ask NetworkUtils, at call time, whether the
 * application has a connected network. isNetworkUnavailable and isBusy return the same answer as
 * isOffline.
 */
package cn.renrira.msearch.controller;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.core.util.NetworkUtils;

/**
 * 当前网络状态
 */
public final class NetworkManager {

	private static NetworkManager instance;

	private NetworkManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/** 没有已连接的网络 */
	public final boolean isOffline() {
		return !NetworkUtils.isConnected(QihooApplication.getInstance());
	}

	public final boolean isNetworkUnavailable() {
		return isOffline();
	}

	/** 无网络时不进行需要联网的界面刷新 */
	public final boolean isBusy() {
		return isOffline();
	}
}
