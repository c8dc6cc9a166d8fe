/*
 * Pulls the floating-window configuration from a server, skipping the pull whenever the last-pull
 * date kept in SettingsStore equals today's date. updateFloatConf stores the context and settings
 * on the shared instance, builds a GET URL from device, app and settings values, and queues it on
 * the shared Volley queue. FloatConfResponseListener reads those two fields back when the reply
 * arrives, so they must stay set until then; FloatConfErrorListener ignores failures.
 */
package cn.renrira.service.floatconf;

import android.content.Context;

import cn.renrira.msearch._public.config.AppConfig;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearchpublic.util.DateUtil;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.service.uisetting.SettingsStore;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public final class FloatConfManager {

    private static FloatConfManager instance = null;

    private final String logTag = "PullFloatConfManager";

    // 拉取浮窗配置url; a test points it at a local server
    public static String configUrl = "https://config-server.example/appConfig/";
    private final String userIdParam = "?user_id=";
    private final String versionParam = "&v=";
    private final String floatWinParam = "&isFloatWinShow=";
    private final String onlyDeskParam = "&onlyOnDesk=";
    private final String pushOpenParam = "&isPushOpen=";
    private final String configIdParam = "&configId=";
    private final String timeParam = "&time=";
    private final String typeParam = "&type=";
    private final String channelParam = "&channel=";

    /**
     * These are package-private so both listeners can reach them. Every call overwrites them, so a
     * reply handled after a second call sees the second call's context and settings.
     */
    Context context = null;
    SettingsStore settings = null;

    public static FloatConfManager getInstance() {
        if (instance == null) {
            instance = new FloatConfManager();
        }
        return instance;
    }

    public final void updateFloatConf(Context context, SettingsStore settings) {
        this.context = context;
        this.settings = settings;

        String currentDate = DateUtil.currentDate();

        // With null settings nothing is sent, since both the date check and the query values come
        // from settings.
        if(this.settings != null) {
            String date = this.settings.getLastPullFloatConfDate();
            // Only the response listener writes the date, after a parsed reply, so until then each
            // call on the same day queues another request.
            if(!currentDate.equals(date)) {
                Logger.logWithTag("updateFloatConf", "startUpdateFloatConf........date=" + date + ", current=" + currentDate);

                String url = configUrl
                        + userIdParam + DeviceInfo.getDeviceId(context)
                        + versionParam + AppConfig.getVersionName()
                        + floatWinParam + settings.IsFloatWinShow()
                        + onlyDeskParam + settings.IsFloatWinShowOnlyInDesk()
                        + pushOpenParam + settings.IsPushOpen()
                        + configIdParam + settings.getPullFloatConfId()
                        + timeParam + settings.getPullFloatConfTime()
                        + typeParam + settings.getPushAppFirstOrOpen()
                        + channelParam + AppConfig.getChannelId();

                Logger.logWithTag(logTag, url);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new FloatConfResponseListener(this), new FloatConfErrorListener(this));
                HttpManager.getInstance().addToRequestQueue(stringRequest);
            }
        }
    }
}
