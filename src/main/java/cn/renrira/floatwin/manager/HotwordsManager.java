/*
 * Keeps a list of trending search words that comes from a remote JSON feed, is saved in shared
 * preferences and, when neither yields usable data, is rebuilt from a built-in JSON string. Every
 * loading path parses text with getHotwordList and, on success, refills the single mNewsList
 * instance, which getCachedHotwords hands to callers. refreshHotwords fetches the feed either
 * through a FinalHttp callback or synchronously, stores the raw text under HOTS_JSON after a good
 * parse, and tells an optional listener whether the list came from the cache or the network.
 */
package cn.renrira.floatwin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotwordsManager {
    private static HotwordsManager s_hotworsManager = null;
    private SharedPreferences m_preference;
    public static final String PREF_HOT_WORDS_PREFS_NAME = "floatwin_hotwords";
    public static final String HOTS_JSON = "HOTS_JSON";
    public static final String NEWS_JSON = "NEWS_JSON";
    public static final String API_QIHOO_HOTWORDS_URL = "http://m.so.com/mhtml/app_index/app_news.json";
    public static final String SRC_INDEX_HOTWORDS = "msearch_app_index_hotwords";
    /** Address the hot words are fetched from; a test points it at a local server. */
    public static String sHotwordsApiUrl = API_QIHOO_HOTWORDS_URL;
    /**
     * Fallback feed in the same shape getHotwordList parses: a data array of six entries, each
     * with title, search_word, n, recordTime and stats.
     */
    private static String DEFAULT_HOTWORDS = "{\"timestamp\":\"195110\",\"data\":[{\"title\":\"爸爸去哪\",\"search_word\":\"爸爸去哪\",\"n\":20560,\"recordTime\":\"2014-01-06 12:01:26\",\"stats\":\"new\"},{\"title\":\"盘点五大网络爽文\",\"search_word\":\"小说\",\"n\":8490,\"recordTime\":\"2014-01-06 18:15:00\",\"stats\":\"\"},{\"title\":\"最新黄金价格\",\"search_word\":\"黄金价格\",\"n\":6120,\"recordTime\":\"2014-01-06 18:13:12\",\"stats\":\"\"},{\"title\":\"汽车违章查询\",\"search_word\":\"查违章\",\"n\":14626,\"recordTime\":\"2014-01-06 12:03:33\",\"stats\":\"\"},{\"title\":\"手机斗地主\",\"search_word\":\"手机斗地主\",\"n\":15265,\"recordTime\":\"2014-01-06 12:02:51\",\"stats\":\"new\"},{\"title\":\"双色球开奖结果\",\"search_word\":\"双色球\",\"n\":9190,\"recordTime\":\"2014-01-06 12:00:15\",\"stats\":\"\"}]}";
    /**
     * Live cache shared by all loaders; methods clear and refill this one instance instead of
     * replacing it, so a list a caller received earlier also shows later refreshes.
     */
    private List<NewsBean> mNewsList = new ArrayList<NewsBean>();

    /**
     * Builds the manager from the application context of whatever context is passed, so a
     * short-lived context is not held; later calls ignore the argument.
     */
    public static HotwordsManager getInstatnce(Context applicationContext) {
        if (s_hotworsManager == null) {
            s_hotworsManager = new HotwordsManager(applicationContext.getApplicationContext());
        }
        return s_hotworsManager;
    }

    public HotwordsManager(Context context) {
        this.m_preference = context.getSharedPreferences("floatwin_hotwords", Context.MODE_PRIVATE);
    }

    public interface OnGetHotwordsListener {
        /**
         * isFromCache is true when the network result was missing or unparsable and the list comes
         * from getCachedHotwords, and false when it holds freshly downloaded words.
         */
        void newHotwrods(boolean isFromCache, List<NewsBean> hotwords
                );
    }

    private OnGetHotwordsListener m_hotwordsListener;

    public void setOnGetHotwordsListener(OnGetHotwordsListener listener) {
        this.m_hotwordsListener = listener;
    }

    public boolean isCachedHotwordsAvaiable() {
        return this.mNewsList != null && !this.mNewsList.isEmpty();
    }

    /**
     * Loads only while the list is empty, so later calls return the in-memory list without reading
     * preferences.
     */
    public List<NewsBean> getCachedHotwords() {
        if (mNewsList.isEmpty()) {
            String hotsString = this.m_preference.getString(HOTS_JSON, null);
            List<NewsBean> newsList = null;
            if (!TextUtils.isEmpty(hotsString)) {
                newsList = getHotwordList(hotsString);
            }
            // Null means the stored text was absent, empty or unparsable; for example, stored text
            // "abc" fails to parse, so the six default entries are loaded and HOTS_JSON is
            // overwritten with an empty string, which makes the next load skip parsing and fall
            // back again.
            if (newsList == null) {
                newsList = getHotwordList(DEFAULT_HOTWORDS);
                this.m_preference.edit().putString(HOTS_JSON, "").commit();
            }
            mNewsList.clear();
            mNewsList.addAll(newsList);
        }
        return this.mNewsList;
    }

    /**
     * Unlike getCachedHotwords, reloads from preferences even when the list is filled, and keeps
     * the current list when nothing usable is stored, so it never falls back to the defaults.
     */
    public void refreshCachedHotwords() {
        String hotsString = this.m_preference.getString(HOTS_JSON, null);
        List<NewsBean> result = null;
        if (!TextUtils.isEmpty(hotsString)) {
            result = getHotwordList(hotsString);
        }
        if (result != null) {
            mNewsList.clear();
            mNewsList.addAll(result);
        }
    }

    public String getHotwordsApiUrl() {
        return sHotwordsApiUrl + "?src=" + SRC_INDEX_HOTWORDS;
    }

    /**
     * In async mode the method returns null at once and results arrive only through the listener;
     * in sync mode the request blocks the calling thread and the list given to the listener is
     * also returned.
     */
    public List<NewsBean> refreshHotwords(Context context, boolean isAsync) {
        if (isAsync) {
            FinalHttp httpAjax = new FinalHttp();
            httpAjax.get(getHotwordsApiUrl(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String hotsJsonString) {
                    List<NewsBean> result = null;
                    if (!TextUtils.isEmpty(hotsJsonString)) {
                        result = getHotwordList(hotsJsonString);
                    }
                    // An empty or unparsable response is treated like a failure: cached or default
                    // words are reported with isFromCache true, and the stored JSON is left as it
                    // is.
                    if (result == null) {
                        List<NewsBean> ret = getCachedHotwords();
                        if (m_hotwordsListener != null) {
                            m_hotwordsListener.newHotwrods(true, ret);
                        }
                    } else {
                        mNewsList.clear();
                        mNewsList.addAll(result);
                        m_preference.edit().putString(HOTS_JSON, hotsJsonString).commit();
                        if (m_hotwordsListener != null) {
                            m_hotwordsListener.newHotwrods(false, mNewsList);
                        }
                    }
                }
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    List<NewsBean> ret = getCachedHotwords();
                    if (m_hotwordsListener != null) {
                        m_hotwordsListener.newHotwrods(true, ret);
                    }
                }
            });
        } else {
            FinalHttp httpAjax = new FinalHttp();
            String hotsJsonString = null;
            Object object = httpAjax.getSync(getHotwordsApiUrl(), null);
            // getSync returns an Object; anything other than a non-empty String, null included,
            // counts as no response.
            if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                hotsJsonString = (String) object;
            }
            List<NewsBean> ret = null;
            if (hotsJsonString != null) {
                ret = getHotwordList(hotsJsonString);
            }
            if (ret == null) {
                List<NewsBean> list = getCachedHotwords();
                if (m_hotwordsListener != null) {
                    m_hotwordsListener.newHotwrods(true, list);
                }
                return list;
            } else {
                mNewsList.clear();
                mNewsList.addAll(ret);
                m_preference.edit().putString(HOTS_JSON, hotsJsonString).commit();
                if (m_hotwordsListener != null) {
                    m_hotwordsListener.newHotwrods(false, mNewsList);
                }
                return mNewsList;
            }
        }
        return null;
    }

    /**
     * All or nothing: a missing data array or a missing or mistyped field in any entry throws, is
     * logged, and turns the whole result into null, so one bad entry discards the rest.
     */
    private List<NewsBean> getHotwordList(String hotJson) {
        List<NewsBean> newList = null;
        try {
            newList = new ArrayList<NewsBean>();
            JSONObject rootObject = new JSONObject(hotJson);
            rootObject.optInt("timestamp");
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsBean ev = new NewsBean();
                JSONObject object = jsonArray.getJSONObject(i);
                ev.titleString = object.getString("title");
                ev.recordTime = object.getString("recordTime");
                ev.urlString = object.getString("search_word");
                // The trimmed value is compared exactly: "new" sets isNew, "hot" sets isHot, and
                // anything else, an empty string included, sets neither.
                String statuString = object.getString("stats").trim();
                if (statuString.equals("new")) {
                    ev.isNew = true;
                } else if (statuString.equals("hot")) {
                    ev.isHot = true;
                }
                ev.peopleNum = object.getInt("n");
                newList.add(ev);
            }
        } catch (Throwable e) {
            LogUtils.e("Throwable" + e);
            newList = null;
        }
        return newList;
    }
}
