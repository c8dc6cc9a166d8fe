package cn.renrira.msearch._public.funccount;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.util.DeviceUtil;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.service.uisetting.SettingsStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics. functionCount adds one use of a function to the counts kept in the
 * SharedPreferences file "function_count" (a switch stores its state, 1 or 0, instead);
 * sendFunctionCount reports all counts with the card list to the function count URL and clears
 * them once the server has taken them. Also builds the statistics parameters other requests carry.
 */
public class UrlCount extends UrlConfigBase {

    private static final String PREF_FUNCTION_COUNT = "function_count";
    private static final String HTTP_TAG_CARDS = "&cards=";
    private static final String HTTP_TAG_PUSH_ID = "&pushid=";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Counted functions; each is stored and reported under its action.
     */
    public enum FunctionCount {
        Menu("menu"),
        MenuSetting("menu_setting"),
        MenuHistory("menu_history"),
        MenuDownload("menu_download"),
        MenuMsgInfo("menu_msginfo"),
        MenubarHome("menubar_home"),
        Share("share"),
        AdBlock("adblock"),
        PushOn("push_on"),
        NotifyOn("notify_on"),
        WindowOn("window_on"),
        TableOnlyOn("table_only_on"),
        NotifyScan("notify_scan"),
        IndexScan("index_scan"),
        ResultScan("result_scan"),
        WinScan("win_scan"),
        PaiTi("paiti"),
        AddCard("add_card"),
        DelCard("del_card"),
        TopCard("top_card"),
        Card_Refresh("card_refresh_"),
        Label("label_"),
        NewLabel("new_label"),
        DelLabel("del_label"),
        DelAllLabel("del_all_label"),
        WantuNavi("wantu_navi"),
        WantuCard("wantu_card"),
        WantuCardFind("wantu_card_find"),
        WantuCardAlbum("wantu_card_album"),
        WantuAlbum("wantu_album"),
        WantuPrize("wantu_prize"),
        AwakeService("awake_service");

        private final String action;

        FunctionCount(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    private static SharedPreferences getCountPrefs() {
        Context context = MSearchPublicContext.getApplicationContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREF_FUNCTION_COUNT, Context.MODE_MULTI_PROCESS);
    }

    /** Adds one use of the function. */
    public static void functionCount(FunctionCount function) {
        functionCount(function.getAction());
    }

    /** Adds one use of the function stored under this action. */
    public static synchronized void functionCount(String action) {
        SharedPreferences prefs = getCountPrefs();
        if (prefs == null || TextUtils.isEmpty(action)) {
            return;
        }
        prefs.edit().putInt(action, prefs.getInt(action, 0) + 1).commit();
    }

    /** Stores the state of a switch: 1 when on, 0 when off. */
    public static synchronized void functionCount(FunctionCount function, boolean on) {
        SharedPreferences prefs = getCountPrefs();
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(function.getAction(), on ? 1 : 0).commit();
    }

    /**
     * Sends the stored counts, as action:count pairs joined by commas, and the card list. Blocks on
     * the network, so it runs off the main thread. The counts sent are cleared when the server
     * answers 200.
     */
    public static void sendFunctionCount(String cardList) {
        SharedPreferences prefs = getCountPrefs();
        if (prefs == null) {
            return;
        }
        Map<String, ?> counts;
        synchronized (UrlCount.class) {
            counts = prefs.getAll();
        }
        StringBuilder actions = new StringBuilder();
        for (Map.Entry<String, ?> entry : counts.entrySet()) {
            if (actions.length() > 0) {
                actions.append(',');
            }
            actions.append(entry.getKey()).append(':').append(entry.getValue());
        }
        String url = getFunctionCountBaseUrl() + encode(actions.toString()) + HTTP_TAG_CARDS
                + encode(cardList == null ? "" : cardList);
        LogUtils.d("UrlCount", "sendFunctionCount url=" + url);
        if (sendGet(url)) {
            synchronized (UrlCount.class) {
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, ?> entry : counts.entrySet()) {
                    // A count added while sending stays for the next report.
                    Object now = prefs.getAll().get(entry.getKey());
                    if (now != null && now.equals(entry.getValue())) {
                        editor.remove(entry.getKey());
                    } else if (now instanceof Integer && entry.getValue() instanceof Integer
                            && (Integer) now > (Integer) entry.getValue()) {
                        editor.putInt(entry.getKey(), (Integer) now - (Integer) entry.getValue());
                    }
                }
                editor.commit();
            }
        }
    }

    private static boolean sendGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            LogUtils.e("UrlCount", "sendFunctionCount failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reports that a push message arrived for the module. */
    public static void sendPushArrived(String query, String module) {
        sendCount(getPushArrivedUrl(query, module));
    }

    /** Reports that a push message arrived for the module, with its push id. */
    public static void sendPushArrived(String query, String module, String pushid) {
        String url = getPushArrivedUrl(query, module);
        if (!TextUtils.isEmpty(pushid)) {
            url = url + HTTP_TAG_PUSH_ID + pushid;
        }
        sendCount(url);
    }

    private static void sendCount(String url) {
        LogUtils.d("UrlCount", "sendCount url=" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("UrlCount", "count not sent: " + error.getMessage());
            }
        });
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /** The user parameters statistics requests carry: source, version, user id and channel. */
    public static String getUserInfoParam(Context context) {
        return String.format("&srcg=msearch_app&version=%s&category=internal&userid=%s&channel=%s",
                MSearchPublicContext.getVersionName(), DeviceUtil.getVerifyId(), MSearchPublicContext.getChannel());
    }

    /** Id of the float window configuration last pulled from the server; empty before the first. */
    public static String getConfigId(Context context) {
        if (context == null) {
            return "";
        }
        return new SettingsStore(context).getPullFloatConfId();
    }

    /** Package name of the app in the foreground, or empty when unknown. */
    public static String getTopAppName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ComponentName top = tasks.get(0).topActivity;
        return top == null ? "" : top.getPackageName();
    }

    /** Parameters appended to a card link: the card, the part clicked and which one. */
    public static String getCardClickParam(String cardId, String area, String item) {
        return "&cardid=" + encode(cardId) + "&click_area=" + encode(area) + "&click_item=" + encode(item);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
