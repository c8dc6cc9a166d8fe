/*
 * Keeps one process-wide list of hot-search entries: getHotwords fills it synchronously from a
 * SharedPreferences copy of the last fetched JSON or from a built-in default, while fetchHotwords
 * requests fresh JSON that HotwordsResponseListener parses, stores and reports to the single
 * HotwordsListener. The list object is shared and changed in place, so callers holding it see
 * later updates.
 */
package cn.renrira.floatwin.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch.core.http.HttpUtils;
import cn.renrira.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotwordsManager {
    List<NewsBean> hotwords = new ArrayList<NewsBean>();
    SharedPreferences prefs;
    HotwordsListener listener;
    /**
     * Preference key for the raw JSON of the last successful fetch; an empty value means nothing
     * usable is cached.
     */
    static final String HOTS_JSON = "HOTS_JSON";
    private static String defaultJson = "{\"timestamp\":\"195110\",\"data\":[{\"title\":\"爸爸去哪\",\"search_word\":\"爸爸去哪\",\"n\":20560,\"recordTime\":\"2014-01-06 12:01:26\",\"stats\":\"new\"},{\"title\":\"盘点五大网络爽文\",\"search_word\":\"小说\",\"n\":8490,\"recordTime\":\"2014-01-06 18:15:00\",\"stats\":\"\"},{\"title\":\"最新黄金价格\",\"search_word\":\"黄金价格\",\"n\":6120,\"recordTime\":\"2014-01-06 18:13:12\",\"stats\":\"\"},{\"title\":\"汽车违章查询\",\"search_word\":\"查违章\",\"n\":14626,\"recordTime\":\"2014-01-06 12:03:33\",\"stats\":\"\"},{\"title\":\"手机斗地主\",\"search_word\":\"手机斗地主\",\"n\":15265,\"recordTime\":\"2014-01-06 12:02:51\",\"stats\":\"new\"},{\"title\":\"双色球开奖结果\",\"search_word\":\"双色球\",\"n\":9190,\"recordTime\":\"2014-01-06 12:00:15\",\"stats\":\"\"}]}";
    private static HotwordsManager instance;

    /**
     * Creates the instance lazily from the application context, so the caller's context is not
     * retained.
     */
    public static HotwordsManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotwordsManager(context.getApplicationContext());
        }
        return instance;
    }

    private HotwordsManager(Context context) {
        prefs = context.getSharedPreferences("floatwin_hotwords", Context.MODE_PRIVATE);
    }

    public void setListener(HotwordsListener listener) {
        this.listener = listener;
    }

    /**
     * get hot words synchronously
     */
    public List<NewsBean> getHotwords() {
        // Loads only while the in-memory list is empty; a non-empty list, for example after a
        // successful fetch, is returned as is.
        if (hotwords.isEmpty()) {
            String str = prefs.getString(HOTS_JSON, null);
            List<NewsBean> beans = null;
            if (!TextUtils.isEmpty(str))
                beans = parseHotwords(str);
            // Missing or unparseable stored JSON falls back to the built-in default and overwrites
            // the key with an empty string, so the next cold load goes straight to the default.
            if (beans == null) {
                beans = parseHotwords(defaultJson);
                prefs.edit().putString(HOTS_JSON, "").commit();
            }
            hotwords.clear();
            hotwords.addAll(beans);
        }
        return hotwords;
    }

    /**
     * 获取网络数据 异步的回调方式获取数据
     */
    public List<NewsBean> fetchHotwords(boolean retry) {
        HttpUtils httpUtils = new HttpUtils();
        HotwordsResponseListener listener = new HotwordsResponseListener(this);
        httpUtils.get("http://news.example/mhtml/app_index/app_news.json?src=msearch_app_index_hotwords", listener);
        return null;
    }

    static List<NewsBean> parseHotwords(String result) {
        NewsBean newsBean;
        List<NewsBean> list;
        try {
            list = new ArrayList<NewsBean>();
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.optInt("timestamp");
            // A missing key or wrong type in any entry aborts the whole parse: the catch returns
            // null rather than a partial list.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                newsBean = new NewsBean();
                JSONObject topObj = jsonArray.getJSONObject(i);
                newsBean.titleString = topObj.getString("title");
                newsBean.recordTime = topObj.getString("recordTime");
                newsBean.urlString = topObj.getString("search_word");
                // After trimming, "new" sets isNew, "hot" sets isHot, and anything else, including
                // an empty string, sets neither.
                String signal = topObj.getString("stats").trim();
                if (signal.equals("new")) {
                    newsBean.isNew = true;
                } else if (signal.equals("hot")) {
                    newsBean.isHot = true;
                }

                newsBean.peopleNum = topObj.getInt("n");
                list.add(newsBean);
            }
        } catch (Throwable e) {
            Logger.logDebug("Throwable" + e);
            list = null;
        }
        return list;
    }
}
