/*
 * Wraps the download table's DAO, taken from the shared DatabaseHelper, for listing, saving and
 * deleting DownloadBean rows. Rows are split on whether the downloadState column equals
 * DownloadState.Complete. The bulk deletes reuse those two queries and delete the matches one row
 * at a time.
 */
package cn.renrira.msearch.db;

import android.content.Context;

import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearchpublic.util.LogUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadDBHelper {
	private DatabaseHelper m_databaseHelper = null;
	private RuntimeExceptionDao<DownloadBean, Integer> downloadDao;

	public DownloadDBHelper(Context context) {
		// OpenHelperManager hands back the shared helper instance rather than opening a new one
		// per wrapper.
		m_databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		downloadDao = m_databaseHelper.getDownloadDao();
	}

	public List<DownloadBean> getAllDownloads() {
		return downloadDao.queryForAll();
	}

	public List<DownloadBean> getCompletedDownloads() {
		List<DownloadBean> list;
		try {
			// On SQLException the method returns an empty list instead of null, so callers can
			// iterate the result without a check.
			list = downloadDao.queryBuilder().where().eq("downloadState", DownloadState.Complete).query();
		} catch (SQLException e) {
			LogUtils.e(e);
			list = new ArrayList<DownloadBean>();
		}
		return list;
	}

	public List<DownloadBean> getUnCompletedDownloads() {
		List<DownloadBean> list;

		try {
			// ne matches every state other than Complete, so paused, failed or running rows all
			// count as uncompleted.
			list = downloadDao.queryBuilder().where().ne("downloadState", DownloadState.Complete).query();
		} catch (SQLException e) {
			LogUtils.e(e);
			list = new ArrayList<DownloadBean>();
		}
		return list;
	}

	public boolean deleteDownload(DownloadBean d) {
		// True only when at least one row was removed; a bean with no matching row gives false.
		return downloadDao.delete(d) > 0;
	}

	public void deleteUnCompletedAll() {
		List<DownloadBean> list = getUnCompletedDownloads();
		// Each row is deleted on its own call, so a failure partway through leaves the later rows
		// in place.
		for (DownloadBean item : list) {
			downloadDao.delete(item);
		}
	}

	public void deleteCompletedAll() {
		List<DownloadBean> list = getCompletedDownloads();
		for (DownloadBean item : list) {
			downloadDao.delete(item);
		}
	}

	public void createOrUpdate(DownloadBean bean) {
		// ORMLite inserts when the bean's id is unset or not found and updates the existing row
		// otherwise.
		downloadDao.createOrUpdate(bean);
	}

}
