/*
 * Keeps the app's ORMLite SQLite database with three tables: search history, favourites and
 * downloads. onCreate builds the tables and fills the per-table DAO caches. onUpgrade drops all
 * three tables and runs onCreate again, so a version change throws away every stored row. Each
 * getter creates its RuntimeExceptionDao on first use and reuses it after that, and close clears
 * the caches so the next getter call fetches fresh DAOs.
 */
package cn.renrira.msearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.renrira.msearch.bean.FavoriteBean;
import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearchpublic.util.LogUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * File name used by the one-argument constructor, which takes its schema version from
	 * Config.DATABASE_VERSION.
	 */
	private static final String DATABASE_NAME = "HelloOrmlite.db";

	/**
	 * Cached DAO, null until onCreate or the first getter call sets it; close resets it to null.
	 */
	private RuntimeExceptionDao<HistorySearchBean,Integer> historySearchRuntimeDao = null;
	private RuntimeExceptionDao<FavoriteBean,Integer> favouriteRuntimeDao = null;
	private RuntimeExceptionDao<DownloadBean,Integer> downloadRuntimeDao = null;

	public DatabaseHelper(Context contex) {
		super(contex, DATABASE_NAME, null, Config.DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// If any createTable throws, the error is only logged, and the tables after it and the DAO
		// caching are skipped.
		try {
			TableUtils.createTable(connectionSource, HistorySearchBean.class);
			TableUtils.createTable(connectionSource, FavoriteBean.class);
			TableUtils.createTable(connectionSource, DownloadBean.class);

			favouriteRuntimeDao = getFavouriteDao();
			historySearchRuntimeDao = getSearchHistoryDataDao();
			downloadRuntimeDao = getDownloadDao();

		} catch (SQLException e) {
			LogUtils.e(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors, so a table that is already missing does not stop
			// the other drops or the rebuild.
			TableUtils.dropTable(connectionSource, FavoriteBean.class, true);
			TableUtils.dropTable(connectionSource, HistorySearchBean.class, true);
			TableUtils.dropTable(connectionSource, DownloadBean.class, true);

			// Rebuilds the three tables empty, whatever oldVersion and newVersion are.
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Lazy cache: the first call asks ORMLite for the DAO and later calls return the same instance
	 * until close.
	 */
	public RuntimeExceptionDao<HistorySearchBean, Integer> getSearchHistoryDataDao() {
		if (null == historySearchRuntimeDao) {
			historySearchRuntimeDao = getRuntimeExceptionDao(HistorySearchBean.class);
		}
		return historySearchRuntimeDao;
	}

	public RuntimeExceptionDao<FavoriteBean, Integer> getFavouriteDao() {
		if (null == favouriteRuntimeDao) {
			favouriteRuntimeDao = getRuntimeExceptionDao(FavoriteBean.class);
		}
		return favouriteRuntimeDao;
	}
	public RuntimeExceptionDao<DownloadBean, Integer> getDownloadDao() {
		if (null == downloadRuntimeDao) {
			downloadRuntimeDao = getRuntimeExceptionDao(DownloadBean.class);
		}
		return downloadRuntimeDao;
	}

	@Override
	public void close() {
		// The parent closes the connection first; nulling the caches afterwards keeps getters from
		// handing out DAOs tied to it.
		super.close();
		historySearchRuntimeDao = null;
		favouriteRuntimeDao = null;
		downloadRuntimeDao = null;
	}
}
