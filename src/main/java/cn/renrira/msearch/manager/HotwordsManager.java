/*
 * Holds an in-memory list of hot search words, backed by a JSON string saved in a private
 * SharedPreferences file under "HOTS_JSON" and by a built-in default JSON. getCachedHotwords fills
 * the list lazily from the saved JSON, or from the default when that is missing or unreadable.
 * refreshHotwords fetches from the hot-words API either asynchronously or synchronously, saves a
 * response that parses, and tells the single registered listener whether the words came from cache
 * (true) or the network (false). All parsing goes through getHotwordList, which returns null for
 * any malformed input so that callers fall back.
 */
package cn.renrira.msearch.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotwordsManager implements PreferenceKeys {

    /**
     * Lazily created singleton; getInstatnce passes the application context, so the long-lived
     * instance does not hold the caller's context.
     */
    private static HotwordsManager s_hotworsManager;
    private SharedPreferences m_preference;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnGetHotwordsListener m_hotwordsListener;
    /**
     * This list object is never replaced, only cleared and refilled, so every reference handed out
     * by getCachedHotwords or the listener sees later refreshes.
     */
    private List<NewsBean> mNewsList = new ArrayList<NewsBean>();

    /**
     * Fallback data in the exact shape getHotwordList expects: an object whose "data" array holds
     * items with title, search_word, n, recordTime and stats.
     */
    private static String DEFAULT_HOTWORDS = "{\"timestamp\":\"195110\",\"data\":[{\"title\":\"爸爸去哪\",\"search_word\":\"爸爸去哪\",\"n\":20560,\"recordTime\":\"2014-01-06 12:01:26\",\"stats\":\"new\"},{\"title\":\"盘点五大网络爽文\",\"search_word\":\"小说\",\"n\":8490,\"recordTime\":\"2014-01-06 18:15:00\",\"stats\":\"\"},{\"title\":\"最新黄金价格\",\"search_word\":\"黄金价格\",\"n\":6120,\"recordTime\":\"2014-01-06 18:13:12\",\"stats\":\"\"},{\"title\":\"汽车违章查询\",\"search_word\":\"查违章\",\"n\":14626,\"recordTime\":\"2014-01-06 12:03:33\",\"stats\":\"\"},{\"title\":\"手机斗地主\",\"search_word\":\"手机斗地主\",\"n\":15265,\"recordTime\":\"2014-01-06 12:02:51\",\"stats\":\"new\"},{\"title\":\"双色球开奖结果\",\"search_word\":\"双色球\",\"n\":9190,\"recordTime\":\"2014-01-06 12:00:15\",\"stats\":\"\"}]}";

    public HotwordsManager(Context context) {
        m_preference = context.getSharedPreferences(PREF_HOT_WORDS_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static HotwordsManager getInstatnce(Context context) {
        if (s_hotworsManager == null) {
            s_hotworsManager = new HotwordsManager(context.getApplicationContext());
        }
        return s_hotworsManager;
    }

    public void setOnGetHotwordsListener(OnGetHotwordsListener l) {
        m_hotwordsListener = l;
    }

    /**
     * mNewsList is never null, so this reduces to a non-empty check.
     */
    public boolean isCachedHotwordsAvaiable() {
        return mNewsList != null && !mNewsList.isEmpty();
    }

    /**
     * 获取热词
     * 
     * @return
     */
    public List<NewsBean> getCachedHotwords() {
        // The list is loaded only while it is empty; once filled it is returned without reading
        // preferences.
        if (mNewsList.isEmpty()) {
            String hotsJsonString = m_preference.getString("HOTS_JSON", null);
            List<NewsBean> newsList = null;
            if (!TextUtils.isEmpty(hotsJsonString)) {
                newsList = getHotwordList(hotsJsonString);
            }
            // When nothing is saved or the saved JSON fails to parse, the default list is used and
            // the saved JSON is blanked, so later loads go straight to the default.
            if (newsList == null) {
                newsList = getHotwordList(DEFAULT_HOTWORDS);
                m_preference.edit().putString("HOTS_JSON", "").commit();// 清空保存的过期热词json
            }
            mNewsList.clear();
            mNewsList.addAll(newsList);
        }
        return mNewsList;
    }

    /**
     * 刷新已经缓存的热词(从本地缓存取,不联网)
     */
    public void refreshCachedHotwords() {
        // Unlike getCachedHotwords, this leaves the current list untouched when nothing valid is
        // saved and never falls back to the default.
        String hotsJsonString = m_preference.getString("HOTS_JSON", null);
        List<NewsBean> newsList = null;
        if (!TextUtils.isEmpty(hotsJsonString)) {
            newsList = getHotwordList(hotsJsonString);
        }
        if (newsList != null) {
            mNewsList.clear();
            mNewsList.addAll(newsList);
        }
    }

    /**
     * 刷新热词(网络请求)
     * 
     * @param async
     * @return
     */
    public List<NewsBean> refreshHotwords(Context context, boolean async) {
        List<NewsBean> newsList = null;
        // The async path returns null at once; results arrive only through the listener.
        if (async) {
            new FinalHttp().get(UrlConfig.getHotwordsApiUrl(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String jsonString) {
                    List<NewsBean> newsList = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        newsList = getHotwordList(jsonString);
                    }
                    // An empty or unparsable body is treated like a network failure and reports
                    // the cached or default list with isCache true.
                    if (newsList == null) {
                        newsList = getCachedHotwords();
                        if (m_hotwordsListener != null) {
                            m_hotwordsListener.newHotwrods(true, newsList);
                        }
                    } else {
                        // A parsed response replaces the list in place and its raw body is saved,
                        // so the next cache load reproduces it.
                        mNewsList.clear();
                        mNewsList.addAll(newsList);
                        m_preference.edit().putString("HOTS_JSON", jsonString).commit();
                        if (m_hotwordsListener != null) {
                            m_hotwordsListener.newHotwrods(false, mNewsList);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    List<NewsBean> newsList = getCachedHotwords();
                    if (m_hotwordsListener != null) {
                        m_hotwordsListener.newHotwrods(true, newsList);
                    }
                }
            });
            return null;
        } else {
            // A result that is not a non-empty String counts as a failure, the same as an
            // unparsable body.
            Object jsonObject = new FinalHttp().getSync(UrlConfig.getHotwordsApiUrl(), null);
            String jsonString = null;
            if (jsonObject instanceof String && !TextUtils.isEmpty((String) jsonObject)) {
                jsonString = (String) jsonObject;
            }
            if (jsonString == null) {
                newsList = null;
            } else {
                newsList = getHotwordList(jsonString);
            }
            if (newsList == null) {
                newsList = getCachedHotwords();
                if (m_hotwordsListener != null) {
                    m_hotwordsListener.newHotwrods(true, newsList);
                }
            } else {
                mNewsList.clear();
                mNewsList.addAll(newsList);
                m_preference.edit().putString("HOTS_JSON", jsonString).commit();
                if (m_hotwordsListener != null) {
                    m_hotwordsListener.newHotwrods(false, mNewsList);
                }
                // Returns the shared list rather than the freshly parsed copy, matching what the
                // listener received.
                newsList = mNewsList;
            }
        }
        return newsList;
    }

    /**
     * 获取热词列表
     * 
     * @param hotJson
     * @return
     */
    private List<NewsBean> getHotwordList(String hotJson) {
        List<NewsBean> newsList = null;
        try {
            // The list is built inside the try, so any failure, including one bad item, discards
            // the whole result and returns null.
            newsList = new ArrayList<NewsBean>();
            JSONObject hotJsonObject = new JSONObject(hotJson);
            JSONArray hotArray = hotJsonObject.getJSONArray("data");
            for (int i = 0; i < hotArray.length(); i++) {
                NewsBean newsBean = new NewsBean();
                JSONObject hotItem = hotArray.getJSONObject(i);

                // getString and getInt throw on a missing key, so every item needs title,
                // recordTime, search_word, stats and n.
                newsBean.titleString = hotItem.getString("title");
                newsBean.recordTime = hotItem.getString("recordTime");
                newsBean.urlString = hotItem.getString("search_word");
                // stats is trimmed, so " new " marks the word new and "hot" marks it hot; any
                // other value, including "", sets neither flag.
                String statuString = hotItem.getString("stats").trim();
                if (statuString.equals("new")) {
                    newsBean.isNew = true;
                } else if (statuString.equals("hot")) {
                    newsBean.isHot = true;
                }
                newsBean.peopleNum = hotItem.getInt("n");
                newsList.add(newsBean);
            }
        } catch (Throwable e) {
            LogUtils.e("Throwable" + e);
            newsList = null;
        }
        return newsList;
    }

    /**
     * Every call from refreshHotwords passes the manager's own mNewsList, so a listener that keeps
     * the list sees it change on the next refresh.
     */
    public interface OnGetHotwordsListener {
        /**
         * @param isCache true表示该热词是缓存的热词,或者是默认的热词（网络请求失败)
         * @param newsList
         */
        public void newHotwrods(boolean isCache, List<NewsBean> newsList);
    }
}
