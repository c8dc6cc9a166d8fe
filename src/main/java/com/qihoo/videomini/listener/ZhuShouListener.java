/*
 * Declares the hooks an implementation supplies: activity resume and pause, an update prompt
 * during search, an APK download keyed by xstm, parameters given through init and read back by
 * key, download status and stat logs. It also fixes five status codes, 0 through 4, and a set of
 * string keys.
 */
package com.qihoo.videomini.listener;

import android.app.Activity;
import android.content.Context;

import com.qihoo.videomini.model.ThirdExtraParams;

import org.json.JSONObject;

public interface ZhuShouListener {

	/**
	 * Distinct codes 0 to 4. Any code that compares against them must use these values.
	 */
	public static final int STATUS_NOT_DOWNLOAD = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_DOWNLOADED = 2;
	public static final int STATUS_DOWNLOAD_FAILED = 3;
	public static final int STATUS_CLOSE_DIALOG = 4;
	
	public static final String KEY_CHANNEL = "channel";
	public static final String KEY_VERSION = "version";
	public static final String KEY_VERSION_CODE = "version_code";
	public static final String KEY_BUILD_MODE = "build_mode";
	public static final String KEY_DEFAULT = "default";
	public static final String TYPE_YINGSHI = "yingshi";
	
	public void onActivityResume();
	public void onActivityPause();
	public void onSearchNeedUpdateApk(Activity activity);
	public int downloadYingShiApk(String channel, int position, String xstm,
			String refUrl, String key, String title, ThirdExtraParams extraParams);
	public String getZhuShouParams(String key);
	public void init(JSONObject zhuShouParams);
	public void doSearch();
	public int getDownloadingStatus(String xstm);
	public String getStatLog(int downloadType, int position);
	public boolean isDownloadNZCompressdApk();
	public Context getContext();
	
}
