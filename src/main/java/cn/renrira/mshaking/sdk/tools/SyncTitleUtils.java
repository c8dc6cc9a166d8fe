/*
 * Caches share titles and summaries for three modes (special, wantu static, wantu dynamic), each
 * with weixin timeline, weixin friends and weibo entries, in volatile static fields that plain
 * getters return. synchronizeData fetches a JSON document from ShakingConstants.getShareTitleUrl()
 * on a new thread and copies its nested title and summary strings into the fields, while blocking
 * its own caller for a short bounded wait. The fields stay null until a fetch succeeds, and a
 * failed fetch leaves earlier values in place, so getters may return null or older values.
 */
package cn.renrira.mshaking.sdk.tools;

import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTitleUtils {
    private static int count = 0;
    /**
     * Lock for synchronizeData; because the whole method body runs under it, concurrent calls run
     * one after another, each including its polling wait.
     */
    private static String synchronizedString = "synchronized";

    /**
     * 搜索抖的变量
     */
    /* 搜索抖动态 模式下的分享标题 */
    private static volatile String specialWeiXinTitleTimeLine = null;
    private static volatile String specialWeiXinSummaryTimeLine = null;
    private static volatile String specialWeiXinTitleFriends = null;
    private static volatile String specialWeiXinSummaryFriends = null;
    /**
     * Only a summary is read for the weibo entries; none of the three modes has a weibo title
     * field here.
     */
    private static volatile String specialWeiboSummary = null;

    /**
     * 玩兔静态
     */
    /* 玩兔静态 模式下的分享标题*/
    private static volatile String wantuWeiXinStaticTitleTimeLine = null;
    private static volatile String wantuWeiXinStaticSummaryTimeLine = null;
    private static volatile String wantuWeiXinStaticTitleFriends = null;
    private static volatile String wantuWeiXinStaticSummaryFriends = null;
    private static volatile String wantuWeiboStaticSummary = null;

    /**
     * 玩兔动态
     */
    /* 玩兔动态 模式下的分享标题*/
    private static volatile String wantuWeiXinDynamicTitleTimeLine = null;
    private static volatile String wantuWeiXinDynamicSummaryTimeLine = null;
    private static volatile String wantuWeiXinDynamicTitleFriends = null;
    private static volatile String wantuWeiXinDynamicSummaryFriends = null;
    /**
     * Assigned last by the fetch thread, so synchronizeData polls this field alone: once it is
     * non-null, some fetch has completed every assignment before it.
     */
    private static volatile String wantuWeiboDynamicSummary = null;

    /**
     * get special weiXinTimeLine title
     *
     * @return
     */
    public static String getSpecialWeiXinTitleTimeLine() {
        // Like every getter here, reads the volatile field without locking and returns null until
        // a fetch has assigned it.
        return specialWeiXinTitleTimeLine;
    }

    /**
     * get special weiXinTimeLine summary
     *
     * @return
     */
    public static String getSpecialWeiXinSummaryTimeLine() {
        return specialWeiXinSummaryTimeLine;
    }

    /**
     * get special weiXinFriends title
     *
     * @return
     */
    public static String getSpecialWeiXinTitleFriends() {
        return specialWeiXinTitleFriends;
    }

    /**
     * get special weiXinFriends summary
     *
     * @return
     */
    public static String getSpecialWeiXinSummaryFriends() {
        return specialWeiXinSummaryFriends;
    }


    /**
     * get special weibo summary
     *
     * @return
     */
    public static String getSpecialWeiboSummary() {
        return specialWeiboSummary;
    }

    /**
     * get wantu static weiXinTimeLine title
     *
     * @return
     */
    public static String getWantuWeiXinStaticTitleTimeLine() {
        return wantuWeiXinStaticTitleTimeLine;
    }

    /**
     * get wantu static weiXinTimeLine summary
     *
     * @return
     */
    public static String getWantuWeiXinStaticSummaryTimeLine() {
        return wantuWeiXinStaticSummaryTimeLine;
    }

    /**
     * get wantu static weiXinFriends title
     *
     * @return
     */
    public static String getWantuWeiXinStaticTitleFriends() {
        return wantuWeiXinStaticTitleFriends;
    }

    /**
     * get wantu static weiXinFriends summary
     *
     * @return
     */
    public static String getWantuWeiXinStaticSummaryFriends() {
        return wantuWeiXinStaticSummaryFriends;
    }

    /**
     * get wantu static weibo summary
     *
     * @return
     */
    public static String getWantuWeiboStaticSummary() {
        return wantuWeiboStaticSummary;
    }

    /**
     * get wantu dynamic weiXinTimeLine title
     *
     * @return
     */
    public static String getWantuWeiXinDynamicTitleTimeLine() {
        return wantuWeiXinDynamicTitleTimeLine;
    }

    /**
     * get wantu dynamic weiXinTimeLine summary
     *
     * @return
     */
    public static String getWantuWeiXinDynamicSummaryTimeLine() {
        return wantuWeiXinDynamicSummaryTimeLine;
    }

    /**
     * get wantu dynamic weiXinFriends title
     *
     * @return
     */
    public static String getWantuWeiXinDynamicTitleFriends() {
        return wantuWeiXinDynamicTitleFriends;
    }

    /**
     * get wantu dynamic weiXinFriends summary
     *
     * @return
     */
    public static String getWantuWeiXinDynamicSummaryFriends() {
        return wantuWeiXinDynamicSummaryFriends;
    }

    /**
     * get wantu dynamic weibo summary
     *
     * @return
     */
    public static String getWantuWeiboDynamicSummary() {
        return wantuWeiboDynamicSummary;
    }

    /**
     * sync data
     */
    public static void synchronizeData() {
        // Each call starts a new fetch thread even when the fields are already filled, so repeated
        // calls refresh the cache.
        synchronized (synchronizedString) {
            if (count < 1) {
                count++;
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String result = HttpHelper.getStringFromUrl(ShakingConstants.getShareTitleUrl());
                        // A null body ends the thread without touching any field.
                        if (result == null) {
                            return;
                        }
                        // All nested objects are looked up before any field is written;
                        // getJSONObject throws JSONException when a key such as "special",
                        // "wantu", "static", "dymatic" or a per-channel object is absent, so such
                        // a response changes nothing.
                        JSONObject newsObject = new JSONObject(result);
                        JSONObject specialObject = newsObject.getJSONObject("special");
                        JSONObject wantuObject = newsObject.getJSONObject("wantu");
                        JSONObject staticObject = wantuObject.getJSONObject("static");
                        JSONObject dynamicObject = wantuObject.getJSONObject("dymatic");

                        JSONObject SWXTTitleObject = specialObject.getJSONObject("weixin_timeline");
                        JSONObject SWXFTitleObject = specialObject.getJSONObject("weixin_friends");
                        JSONObject SWBTitleObject = specialObject.getJSONObject("weibo");

                        JSONObject WWXSTTitleObject = staticObject.getJSONObject("weixin_timeline");
                        JSONObject WWXSFTitleObject = staticObject.getJSONObject("weixin_friends");
                        JSONObject WWBSTitleObject = staticObject.getJSONObject("weibo");

                        JSONObject SWXDTTitleObject = dynamicObject.getJSONObject("weixin_timeline");
                        JSONObject SWXDFTitleObject = dynamicObject.getJSONObject("weixin_friends");
                        JSONObject SWBDTitleObject = dynamicObject.getJSONObject("weibo");

                        // A missing title or summary makes getString throw partway through,
                        // leaving the fields assigned before it with new values and the rest with
                        // old ones.
                        specialWeiXinTitleTimeLine = SWXTTitleObject.getString("title");
                        specialWeiXinSummaryTimeLine = SWXTTitleObject.getString("summary");

                        specialWeiXinTitleFriends = SWXFTitleObject.getString("title");
                        specialWeiXinSummaryFriends = SWXFTitleObject.getString("summary");

                        specialWeiboSummary = SWBTitleObject.getString("summary");

                        wantuWeiXinStaticTitleTimeLine = WWXSTTitleObject.getString("title");
                        wantuWeiXinStaticSummaryTimeLine = WWXSTTitleObject.getString("summary");

                        wantuWeiXinStaticTitleFriends = WWXSFTitleObject.getString("title");
                        wantuWeiXinStaticSummaryFriends = WWXSFTitleObject.getString("summary");

                        wantuWeiboStaticSummary = WWBSTitleObject.getString("summary");

                        wantuWeiXinDynamicTitleTimeLine = SWXDTTitleObject.getString("title");
                        wantuWeiXinDynamicSummaryTimeLine = SWXDTTitleObject.getString("summary");

                        wantuWeiXinDynamicTitleFriends = SWXDFTitleObject.getString("title");
                        wantuWeiXinDynamicSummaryFriends = SWXDFTitleObject.getString("summary");

                        wantuWeiboDynamicSummary = SWBDTitleObject.getString("summary");

                    } catch (ClientProtocolException e) {
                        // Errors are only logged; no caller is told, and the fields keep what they
                        // held.
                        Log.e("Bobo_Debug", "SyncTitleError:" + e.toString());
                    } catch (IOException e) {
                        Log.e("Bobo_Debug", "SyncTitleError:" + e.toString());
                    } catch (JSONException e) {
                        Log.e("Bobo_Debug", "SyncTitleJsonError:" + e.toString());
                    }
                }

            }).start();
            // wait briefly (up to 31 polls of 15ms) for the data to arrive
            try {
                // The wait runs on the calling thread while holding the lock, for about 465 ms in
                // total at most, and ends as soon as wantuWeiboDynamicSummary is non-null. After a
                // first successful fetch that field stays set, so later calls return at once
                // without waiting for their own fetch.
                int time = 0;
                while (time <= 30 && wantuWeiboDynamicSummary == null) {
                    time++;
                    Thread.sleep(15);
                }
            } catch (InterruptedException e) {
                Log.e("Bobo_Debug", "SyncTitleError:" + e.toString());
            }

        }
    }
}
