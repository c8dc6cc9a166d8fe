/*
 * Compares the server's version_code with the installed versionCode. checkUpdate requests the URL
 * built from param through the Volley queue and raises Config.isFindNewVersion when the reply is
 * newer. PullDataManager also calls hasNewVersion with its own version object. The flag is only
 * ever set to true here, never cleared.
 */
package cn.renrira.msearch.update;

import android.text.TextUtils;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.DeviceUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：请求版本接口（同时上报 open / first_install），服务器版本号高于当前版本时标记有新版本。
 */
public class UpdateManager {

    /**
     * @param param {打开类型 "open"/"first_install", 首次安装时的旧版本号}
     */
    public static void checkUpdate(String[] param) {
        StringRequest request = new StringRequest(Request.Method.GET, UrlConfig.getUpdateUrl(param),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (hasNewVersion(response)) {
                            Config.isFindNewVersion = true;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e(error);
                    }
                });
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /** 版本接口返回的 version_code 大于当前安装的版本号时为 true */
    static boolean hasNewVersion(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing version_code counts as 0, which is not above an installed code of 0 or
            // more; for example, 120 against an installed 118 gives true.
            return json.optInt("version_code", 0) > DeviceUtil.getVerCode();
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return false;
    }
}
