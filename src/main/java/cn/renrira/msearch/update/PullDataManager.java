package cn.renrira.msearch.update;

import android.content.Context;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.json.HomeCardConf;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.UiUtils;
import cn.renrira.msearch.view.card.CardConfListener;
import cn.renrira.msearchpublic.util.LogUtils;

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
 * 收到后保存并通知已注册的 CardConfListener。手动检查（isAuto 为 false）结束时关闭"正在检查"的加载框。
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
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startPullData(Context context, final boolean isAuto) {
        String url = UrlConfig.API_QIHOO_PUSH_URL + "?" + UrlConfig.getUserInfoParam().substring(1);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleData(response);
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

    private void handleData(String response) {
        JSONObject data;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            LogUtils.e(e);
            return;
        }

        JSONObject version = data.optJSONObject("version");
        if (version != null && UpdateManager.hasNewVersion(version.toString())) {
            Config.isFindNewVersion = true;
        }

        JSONObject homecard = data.optJSONObject("homecard");
        if (homecard != null) {
            CardConfLoader loader = new CardConfLoader();
            HomeCardConf conf = loader.parse(homecard.toString());
            if (conf != null) {
                loader.saveHomeCardConf(homecard.toString());
                QihooApplication.getInstance().setHomeCardConf(conf);
                for (CardConfListener listener : new ArrayList<CardConfListener>(listeners)) {
                    listener.onConfLoaded(conf);
                }
            }
        }
    }
}
