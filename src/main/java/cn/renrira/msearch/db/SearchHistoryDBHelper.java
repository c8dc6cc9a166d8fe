/*
 * Stores two kinds of rows in one history table, told apart by isAppSearch: typed queries (true,
 * empty url) and page visits (false). Adding either kind first deletes older rows with the same
 * displayName, and for visits also the same original url, so each entry shows up once with its
 * latest time. Typed queries are capped at Config.MAX_SUGESSTION_HIS_LIST_NUM by dropping the
 * oldest when the list is full. Visits are sorted into Today, Yesterday and Earlier with
 * TimeUtils, either collected into a list or passed one at a time to a QueryListener.
 */
package cn.renrira.msearch.db;

import android.content.Context;
import android.text.TextUtils;

import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.TimeUtils;
import cn.renrira.msearch.view.webview.PageState;
import cn.renrira.msearchpublic.util.LogUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHistoryDBHelper {
	private DatabaseHelper m_databaseHelper = null;
	private RuntimeExceptionDao<HistorySearchBean, Integer> historySearchDao;

	public SearchHistoryDBHelper(Context context) {
		m_databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		historySearchDao = m_databaseHelper.getSearchHistoryDataDao();
	}

	public boolean updateHistory(HistorySearchBean bean) {
		return historySearchDao.update(bean) > 0;
	}

	public boolean remove(HistorySearchBean item) {

		return historySearchDao.delete(item) > 0;
	}

	public boolean cleanQueryHistory() {
		// Deletes only the rows the limited query returns, which are the newest
		// MAX_SUGESSTION_HIS_LIST_NUM typed queries.
		return historySearchDao.delete(getQueryAppInputHistoryLimit()) > 0;
	}

	public boolean cleanVisitHistory() {
		return historySearchDao.delete(getQueryVisitHistory()) > 0;
	}

	public boolean cleanAllHistory() {

		// False when the table was already empty.
		return historySearchDao.delete(historySearchDao.queryForAll()) > 0;
	}

	public List<HistorySearchBean> queryHistoryByDate(HistoryDate date) {
		List<HistorySearchBean> list = new ArrayList<HistorySearchBean>();
		List<HistorySearchBean> visits = getQueryVisitHistory();
		// getQueryVisitHistory returns null on a query failure; that case gives an empty list
		// here.
		if (visits == null) {
			return list;
		}

		switch (date) {
		case Today:
			// Every case walks all visit history, newest first, and filters by bean.time in
			// memory. Typed queries never appear here.
			for (HistorySearchBean bean : visits) {
				if (TimeUtils.isToday(bean.time)) {
					list.add(bean);
				}
			}
			break;
		case Yesterday:
			for (HistorySearchBean bean : visits) {
				if (TimeUtils.isYestoryDay(bean.time)) {
					list.add(bean);
				}
			}
			break;
		// Buckets are checked independently per case, so a bean whose time fits no TimeUtils check
		// is left out of every list.
		case Earlier:
			for (HistorySearchBean bean : visits) {
				if (TimeUtils.isBeforeYestoryDay(bean.time)) {
					list.add(bean);
				}
			}
			break;
		}

		return list;
	}

	public void addVisitHistory(PageState pageState, String originalUrl) {
		HistorySearchBean bean = null;

		try {
			// The displayName match is not limited by isAppSearch, so a typed query with the same
			// text as this page title is deleted too.
			List<HistorySearchBean> sameTitleList = historySearchDao.queryBuilder().where().eq("displayName", pageState.mTitle).query();
			historySearchDao.delete(sameTitleList);

			// Only originalUrl is checked for duplicates; when it is empty no url-based removal
			// happens at all.
			if (!TextUtils.isEmpty(originalUrl)) {
				List<HistorySearchBean> sameUrlList = historySearchDao.queryBuilder().where().eq("url", originalUrl).query();
				historySearchDao.delete(sameUrlList);
			}

		} catch (SQLException e) {
			LogUtils.e(e);
		}

		bean = new HistorySearchBean();
		bean.isAppSearch = false;
		bean.displayName = pageState.mTitle;
		// The stored url prefers originalUrl: with originalUrl "" the page's mUrl is saved
		// instead.
		bean.url = TextUtils.isEmpty(originalUrl)? pageState.mUrl:originalUrl;
		bean.time = new Date();
		historySearchDao.createOrUpdate(bean);
	}

	public void addQueryHistory(String query) {
		try {
			List<HistorySearchBean> sameTitleList = historySearchDao.queryBuilder().where().eq("displayName", query).query();
			historySearchDao.delete(sameTitleList);
		} catch (SQLException e) {
			LogUtils.e(e);
		}

		// Drop the oldest entry once the list is full
		List<HistorySearchBean> list = getQueryAppInputHistoryLimit();
		// With a cap of N, a full list has N rows ordered newest first, so get(N-1) is the oldest;
		// deleting it before the insert keeps the count at N.
		if (list != null && list.size() == Config.MAX_SUGESSTION_HIS_LIST_NUM) {
			historySearchDao.delete(list.get(list.size() - 1));
		}

		HistorySearchBean bean = new HistorySearchBean();
		bean.isAppSearch = true;
		bean.displayName = query;
		bean.url = "";
		bean.time = new Date();
		historySearchDao.createOrUpdate(bean);

	}

	public List<HistorySearchBean> getQueryVisitHistory() {
		List<HistorySearchBean> list = null;

		try {
			// Newest first; returns null if the query throws.
			list = historySearchDao.queryBuilder().orderBy("time", false).where().eq("isAppSearch", false).query();
		} catch (SQLException e) {
			LogUtils.e(e);
		}

		return list;
	}

	public List<HistorySearchBean> getQueryAppInputHistoryLimit() {
		List<HistorySearchBean> list = null;
		try {
			// The limit keeps only the newest MAX_SUGESSTION_HIS_LIST_NUM typed queries, which is
			// what the cap logic in addQueryHistory depends on.
			list = historySearchDao.queryBuilder().orderBy("time", false).limit(Long.valueOf(Config.MAX_SUGESSTION_HIS_LIST_NUM)).where()
					.eq("isAppSearch", true).query();
		} catch (SQLException e) {
			LogUtils.e(e);
		}

		return list;
	}

	public static enum HistoryDate {
		Today, Yesterday, Earlier
	}

	public interface QueryListener {
		void OnQuery(HistoryDate date, HistorySearchBean bean);
	}

	/** Hands each visit, newest first, to the listener with its day group. */
	public void QueryVisitHistory(QueryListener listener) {
		List<HistorySearchBean> list = getQueryVisitHistory();
		if (list == null) {
			return;
		}
		for (HistorySearchBean bean : list) {
			// Because of the else chain, every bean reaches exactly one bucket, with anything that
			// is neither today nor yesterday going to Earlier.
			if (TimeUtils.isToday(bean.time)) {
				listener.OnQuery(HistoryDate.Today, bean);
			} else if (TimeUtils.isYestoryDay(bean.time)) {
				listener.OnQuery(HistoryDate.Yesterday, bean);
			} else {
				listener.OnQuery(HistoryDate.Earlier, bean);
			}
		}
	}
}
