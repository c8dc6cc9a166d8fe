/*
 * Lazy singleton that gives the offline download path, 360Video/download under the external
 * storage root.
 */
package com.qihoo.videomini.utils;

import android.os.Environment;

import java.io.File;

/**
 * 影视大全在SD卡上的目录
 */
public class AppFolderManager {

	private static final String APP_FOLDER = "360Video";
	private static final String DOWNLOAD_FOLDER = "download";

	private static AppFolderManager instance;

	public static synchronized AppFolderManager getInstance() {
		if (instance == null) {
			instance = new AppFolderManager();
		}
		return instance;
	}

	/**
	 * 离线视频的下载目录
	 */
	public String getDownloadFolder() {
		// The path is rebuilt on each call and the directories are only named here, never created.
		File folder = new File(new File(Environment.getExternalStorageDirectory(), APP_FOLDER), DOWNLOAD_FOLDER);
		return folder.getAbsolutePath();
	}
}
