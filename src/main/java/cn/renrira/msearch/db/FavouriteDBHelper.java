/*
 * Manages saved favourite pages in the FavoriteBean table through the shared DatabaseHelper.
 * Lookups and removals match on the url column. New favourites are built from a PageState and
 * stamped with the current time, and listings come back newest first.
 */
package cn.renrira.msearch.db;

import android.content.Context;
import android.text.TextUtils;

import cn.renrira.msearch.bean.FavoriteBean;
import cn.renrira.msearch.view.webview.PageState;
import cn.renrira.msearchpublic.util.LogUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class FavouriteDBHelper {
	private DatabaseHelper m_databaseHelper = null;
	private RuntimeExceptionDao<FavoriteBean,Integer> favouriteDao;

	public FavouriteDBHelper(Context context) {
		m_databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		favouriteDao = m_databaseHelper.getFavouriteDao();
	}

	public List<FavoriteBean> cleanAllFavourite() {
		// Deletes every row, then reads the table again, so the result is normally an empty list.
		favouriteDao.delete(favouriteDao.queryForAll());
		return favouriteDao.queryForAll();
	}

	public List<FavoriteBean> queryAll() {
		List<FavoriteBean> list = null;
		try {
			// Sorted by time descending; on SQLException the result is null, not an empty list.
			list = favouriteDao.queryBuilder().orderBy("time", false).query();
		} catch (SQLException e) {
			LogUtils.e(e);
		}
		return list;
	}

	public boolean isFavourite(String url) {
		boolean ret = false;

		// A null or empty url returns false without running a query.
		if (!TextUtils.isEmpty(url) && favouriteDao.queryForEq("url", url).size() > 0) {
			ret = true;
		}
		return ret;
	}

	public boolean removeFavourite(String url) {
		boolean ret = false;
		
		if (!TextUtils.isEmpty(url)) {
			// Deletes every row with this url, so duplicates are removed together; true if any row
			// went.
			ret = favouriteDao.delete(favouriteDao.queryForEq("url", url)) > 0;
		}
		return ret;
	}

	public boolean updateFavourite(FavoriteBean favoriteBean) {
		return favouriteDao.update(favoriteBean) > 0;
	}

	public boolean addFavourite(PageState pageState) {
		boolean ret = false;

		if (null != pageState && !TextUtils.isEmpty(pageState.mUrl)) {
			FavoriteBean favoriteBean = new FavoriteBean();
			favoriteBean.originalUrl = pageState.mOriginalUrl;
			// A page with no title is stored with its url as the title, so lists always have text
			// to show.
			if (TextUtils.isEmpty(pageState.mTitle)) {
				favoriteBean.title = pageState.mUrl;
			}else{
				favoriteBean.title = pageState.mTitle;
			}
			favoriteBean.url = pageState.mUrl;
			favoriteBean.time = new Date();

			// ret only records that an insert was attempted; it does not report whether a new row
			// was written.
			favouriteDao.createIfNotExists(favoriteBean);
			ret = true;
		}
		return ret;
	}

}
