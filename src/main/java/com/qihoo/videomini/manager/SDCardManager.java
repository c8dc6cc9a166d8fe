/*
 * Lazy singleton that checks whether external storage is mounted and writable.
 */
package com.qihoo.videomini.manager;

import android.os.Environment;

public class SDCardManager {

	private static SDCardManager instance;

	public static synchronized SDCardManager getInstance() {
		if (instance == null) {
			instance = new SDCardManager();
		}
		return instance;
	}

	/**
	 * SD卡已挂载且可写
	 */
	public boolean haveSDCardUsable() {
		// A read-only mount reports a different state string, so it fails the first test.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite();
	}
}
