/*
 * startPullData sends one GET through the shared Volley queue, and its success callback runs
 * handleData. handleData treats the reply as two independent parts: a "version" object checked by
 * UpdateManager.hasNewVersion and a "homecard" object parsed and saved through CardConfLoader. The
 * single instance holds the listener list that handleData notifies after the new card config has
 * been saved and set on the application. The isAuto flag is passed from the request into both
 * callbacks and into handleData.
 */
package cn.renrira.msearch.update;

import android.content.Context;
import android.content.Intent;

import cn.renrira.floatwin.manager.UpdateApkManager;
import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.json.HomeCardConf;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.UiUtils;
import cn.renrira.msearch.view.card.CardConfListener;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.service.PushService;
import cn.renrira.service.binder.Interface_define;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器拉取客户端数据（msearch_app_push.json）：其中的 "version" 用于检查新版本，"homecard" 为首页卡片配置，
 * 收到后保存并通知已注册的 CardConfListener。手动检查（isAuto 为 false）结束时关闭"正在检查"的加载框，
 * 发现新版本时保存其下载地址（down_url）并让推送进程下载。
 */
public final class PullDataManager {

    private static PullDataManager instance;

    private final List<CardConfListener> listeners = new ArrayList<CardConfListener>();

    private PullDataManager() {
    }

    public static synchronized PullDataManager getInstance() {
        if (instance == null) {
            instance = new PullDataManager();
        }
        return instance;
    }

    public void addListener(CardConfListener listener) {
        // Null listeners and ones already registered (compared with equals) are ignored, so
        // registering twice does not produce double callbacks.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startPullData(final Context context, final boolean isAuto) {
        // substring(1) drops the first character of the user-info parameter string before it
        // follows the '?'; that string must not be empty, or this throws.
        String url = UrlConfig.API_QIHOO_PUSH_URL + "?" + UrlConfig.getUserInfoParam().substring(1);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleData(context, response, isAuto);
                        if (!isAuto) {
                            UiUtils.dismissLoading();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e(error);
                        if (!isAuto) {
                            UiUtils.dismissLoading();
                        }
                    }
                });
        HttpManager.getInstance().addToRequestQueue(request);
    }

    private void handleData(Context context, String response, boolean isAuto) {
        JSONObject data;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            LogUtils.e(e);
            return;
        }

        JSONObject version = data.optJSONObject("version");
        // The version object goes back to text because hasNewVersion takes raw JSON; it reads only
        // version_code from it.
        if (version != null && UpdateManager.hasNewVersion(version.toString())) {
            Config.isFindNewVersion = true;
            if (!isAuto) {
                // An automatic check only raises the flag, while a manual one also starts the
                // download; a missing down_url becomes an empty string through optString.
                startApkDownload(context, version.optString("down_url"));
            }
        }

        JSONObject homecard = data.optJSONObject("homecard");
        if (homecard != null) {
            CardConfLoader loader = new CardConfLoader();
            HomeCardConf conf = loader.parse(homecard.toString());
            if (conf != null) {
                loader.saveHomeCardConf(homecard.toString());
                QihooApplication.getInstance().setHomeCardConf(conf);
                // Iterates over a copy, so a listener that registers another listener inside
                // onConfLoaded does not break the loop.
                for (CardConfListener listener : new ArrayList<CardConfListener>(listeners)) {
                    listener.onConfLoaded(conf);
                }
            }
        }
    }

    /** 保存新版本的下载地址，由推送进程下载 */
    private void startApkDownload(Context context, String apkUrl) {
        // commit writes synchronously, and the URL is stored before the service is started, so the
        // push process can read it from the multi-process preferences when it handles the start
        // command.
        context.getSharedPreferences(PreferenceKeys.PREF_UPDATESERVICE_NAME, Context.MODE_MULTI_PROCESS).edit()
                .putString(UpdateApkManager.PREF_APK_URL, apkUrl).commit();
        Intent pushService = new Intent(context, PushService.class);
        pushService.setAction(Interface_define.Cmd_Action.ACT_CMD_START_DOWNLOAD_APK.getName());
        pushService.putExtra("switch", Interface_define.BOOL_VALUE.GetAction(true).getName());
        context.startService(pushService);
    }
}
