/*
 * Runs one download at a time through the system DownloadManager and polls its row every 500 ms on
 * the handler of the creating thread, but only while the screen is resumed. init must run first,
 * or startDownload returns -1. The host screen forwards onResume, onPause and onDestroy. Each poll
 * reports progress, then either ends the download on success or failure or schedules the next
 * poll.
 */
package com.qihoo.mobile.xuebahelp;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * 用系统DownloadManager下载文件到SD卡，界面可见时定时查询进度并回调DownloadListener
 */
public class Download {
	private static final String TAG = "Download";
	private static final int POLL_INTERVAL_MS = 500;

	private DownloadManager mManager;
	private DownloadListener mListener;
	private final Handler mHandler = new Handler();
	/**
	 * -1 means no download is in progress; polling checks it before every query.
	 */
	private long mDownloadId = -1;
	private boolean mResumed;
	/**
	 * Keeps schedulePoll from posting the runnable twice.
	 */
	private boolean mPolling;

	private final Runnable mPollRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared before the query, so that queryProgress can schedule the next poll.
			mPolling = false;
			queryProgress();
		}
	};

	public void init(Context context) {
		mManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void setListener(DownloadListener listener) {
		mListener = listener;
	}

	/**
	 * 开始下载
	 *
	 * @param url      下载地址
	 * @param dir      SD卡根目录下的相对目录
	 * @param fileName 保存的文件名
	 * @return 0 成功，-1 失败
	 */
	public int startDownload(String url, String dir, String fileName) {
		if (mManager == null) {
			return -1;
		}
		try {
			File folder = new File(Environment.getExternalStorageDirectory(), dir);
			if (!folder.exists() && !folder.mkdirs()) {
				return -1;
			}
			File target = new File(folder, fileName);
			if (target.exists()) {
				// A file left from an earlier download with the same name is removed first.
				target.delete();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setDestinationUri(Uri.fromFile(target));
			request.setVisibleInDownloadsUi(false);
			mDownloadId = mManager.enqueue(request);
		} catch (Exception e) {
			Log.e(TAG, "startDownload: " + e);
			mDownloadId = -1;
			return -1;
		}
		// Posts nothing while paused; polling then starts at onResume.
		schedulePoll();
		return 0;
	}

	public void stopDownload() {
		if (mManager != null && mDownloadId != -1) {
			mManager.remove(mDownloadId);
		}
		mDownloadId = -1;
		cancelPoll();
	}

	public void onResume() {
		mResumed = true;
		schedulePoll();
	}

	public void onPause() {
		mResumed = false;
		cancelPoll();
	}

	public void onDestroy() {
		mResumed = false;
		cancelPoll();
		mListener = null;
	}

	private void schedulePoll() {
		if (mResumed && mDownloadId != -1 && !mPolling) {
			mPolling = true;
			mHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
		}
	}

	private void cancelPoll() {
		mHandler.removeCallbacks(mPollRunnable);
		mPolling = false;
	}

	private void queryProgress() {
		long id = mDownloadId;
		if (mManager == null || id == -1) {
			return;
		}
		int downloaded = 0;
		int total = 0;
		// Stays FAILED when the cursor is null or has no row, for example after the download was
		// removed, so the download ends as failed.
		int status = DownloadManager.STATUS_FAILED;
		Cursor c = mManager.query(new DownloadManager.Query().setFilterById(id));
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				}
			} finally {
				c.close();
			}
		}
		DownloadListener listener = mListener;
		if (listener != null) {
			listener.onDownloadProgress(id, downloaded, total, status);
		}
		if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
			// Reset before onDownloadFinished, so the listener sees no download in progress and
			// may start another.
			mDownloadId = -1;
			if (listener != null) {
				listener.onDownloadFinished(id, status);
			}
		} else {
			schedulePoll();
		}
	}
}
