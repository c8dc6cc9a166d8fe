/*
 * Runnable that clears the image cache's disk store; TabManager starts it on its own thread.
 */
package cn.renrira.msearch.view.tabsview;

import cn.renrira.msearch.util.ImageCache;

final class ClearCacheTask implements Runnable {

	final TabManager manager;

	ClearCacheTask(TabManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ImageCache.getInstance().clearDisk();
	}

}
