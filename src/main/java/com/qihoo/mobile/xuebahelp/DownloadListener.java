package com.qihoo.mobile.xuebahelp;

/**
 * 下载进度回调；status 为 android.app.DownloadManager 的 STATUS_* 值
 */
public interface DownloadListener {

	void onDownloadProgress(long downloadId, int downloadedSize, int totalSize, int status);

	void onDownloadFinished(long downloadId, int iDownloadStatus);
}
