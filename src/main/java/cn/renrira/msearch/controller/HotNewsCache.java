/*
 * Process-wide cache of hot search entries backed by a private preferences file. getHotNews fills
 * the in-memory list on first use from the JSON saved in preferences, or from the built-in default
 * JSON when that is absent or unparsable. refreshHotNews starts an HTTP request whose
 * HotNewsCallback replaces the list and saves the raw JSON when the response parses. Both paths
 * share parseHotNews and the hotNews list, which callers receive by reference rather than as a
 * copy.
 */
package cn.renrira.msearch.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.core.util.AsyncHttpClient;
import cn.renrira.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotNewsCache implements PreferenceKeys {

	private static HotNewsCache instance;

	SharedPreferences prefs;
	HotNewsListener listener;
	List<NewsBean> hotNews = new ArrayList<NewsBean>();

	private HotNewsCache(Context context) {
		this.prefs = context.getSharedPreferences("WeatherAndNewsACard", Context.MODE_PRIVATE);
	}

	/**
	 * Stores the first caller's application context, so the singleton never holds an Activity.
	 */
	public static HotNewsCache getInstance(Context context) {
		if (instance == null) {
			instance = new HotNewsCache(context.getApplicationContext());
		}
		return instance;
	}

	public final List<NewsBean> getHotNews() {
		// Preferences are read only while the list is empty, so after a successful refresh the
		// refreshed list is returned as is.
		if (hotNews.isEmpty()) {
			String jsonString = prefs.getString("HOTS_JSON", null);
			List<NewsBean> newses = null;
			if (!TextUtils.isEmpty(jsonString)) {
				newses = parseHotNews(jsonString);
			}
			if (newses == null) {
				newses = parseHotNews(defaultHotJson);
				// The key is reset to an empty string, which the next cold read treats as absent
				// and so goes straight to the default.
				prefs.edit().putString("HOTS_JSON", "").commit();
			}
			hotNews.clear();
			hotNews.addAll(newses);
		}
		return hotNews;
	}

	public final List<NewsBean> refreshHotNews(boolean forceRefresh) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(UrlBuilder.buildAppIndexNewsUrl(), new HotNewsCallback(this));
		return null;
	}

	/**
	 * Returns null rather than throwing on any parse error, including a missing data array or a
	 * missing title, recordTime, search_word, stats or n in any item, so one bad item discards the
	 * whole list.
	 */
	static List<NewsBean> parseHotNews(String wholeString) {
		try {
			List<NewsBean> newses = new ArrayList<NewsBean>();
			final String DATA = "data";

			JSONObject jsonObject = new JSONObject(wholeString);
			JSONArray dataArray = jsonObject.getJSONArray(DATA);

			for(int i = 0; i < dataArray.length(); i++) {
				NewsBean news = new NewsBean();
				JSONObject oneObject = dataArray.getJSONObject(i);

				final String TITLE = "title";
				news.titleString = oneObject.getString(TITLE);
				final String DATE = "recordTime";
				news.recordTime = oneObject.getString(DATE);
				final String SEARCH_WORD = "search_word";
				news.urlString = oneObject.getString(SEARCH_WORD);

                final String STATUS = "stats";
                String status = oneObject.getString(STATUS);
                status = status.trim();
                // Only the trimmed values new and hot set a flag; anything else, such as an empty
                // string, leaves both false.
                if (status.equals("new")) {
                    news.isNew = true;
                } else if (status.equals("hot")) {
                    news.isHot = true;
                }
                final String PEOPLE_NUMBER = "n";
                news.peopleNum = oneObject.getInt(PEOPLE_NUMBER);

                newses.add(news);
			}
			return newses;
		} catch (Throwable t) {
            Logger.logDebug("Throwable" + t);
        }
		return null;
	}

	private static String defaultHotJson = "{\"timestamp\":\"195110\",\"data\":[{\"title\":\"爸爸去哪\",\"search_word\":\"爸爸去哪\",\"n\":20560,\"recordTime\":\"2014-01-06 12:01:26\",\"stats\":\"new\"},{\"title\":\"盘点五大网络爽文\",\"search_word\":\"小说\",\"n\":8490,\"recordTime\":\"2014-01-06 18:15:00\",\"stats\":\"\"},{\"title\":\"最新黄金价格\",\"search_word\":\"黄金价格\",\"n\":6120,\"recordTime\":\"2014-01-06 18:13:12\",\"stats\":\"\"},{\"title\":\"汽车违章查询\",\"search_word\":\"查违章\",\"n\":14626,\"recordTime\":\"2014-01-06 12:03:33\",\"stats\":\"\"},{\"title\":\"手机斗地主\",\"search_word\":\"手机斗地主\",\"n\":15265,\"recordTime\":\"2014-01-06 12:02:51\",\"stats\":\"new\"},{\"title\":\"双色球开奖结果\",\"search_word\":\"双色球\",\"n\":9190,\"recordTime\":\"2014-01-06 12:00:15\",\"stats\":\"\"}]}";
}
