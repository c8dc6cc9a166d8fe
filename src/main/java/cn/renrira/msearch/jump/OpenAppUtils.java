/*
 * Handles console messages from an H5 page that ask the client to open a local app. A message is
 * acted on only if it contains the mse_token and starts with the "$web_app#scheme_url:" prefix.
 * The JSON after "#{" is parsed into the four URL and package fields, kept as instance state. A
 * non-empty app_url is opened as an ACTION_VIEW intent; otherwise pkg_name's launch intent is
 * used. On failure the listener gets web_url and leidian_url. mContext is set only in onConsole,
 * so openApp and openAppByPkg depend on an earlier onConsole call.
 */
package cn.renrira.msearch.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开本地app。
 *
 * h5通过console消息通知客户端，消息以"$web_app#scheme_url:"开头，"#{"之后为json，
 * 包含app_url/web_url/leidian_url/pkg_name。
 * 注意：传入到{@link OpenAppUtils#onConsole(Context, String)}中的消息须包含{@link NativeAppUtil#getMseToken()}
 * 生成的mse_token，否则不做下一步操作。
 *
 */
public class OpenAppUtils {

    private Context mContext;
    private OnOpenAppListener mAppListener;
    private String app_url;
    private String web_url;
    private String leidian_url;
    private String pkg_name;

    public void onConsole(Context context, String message) {
        if (message.contains(NativeAppUtil.getMseToken()) && message.startsWith("$web_app#scheme_url:")) {   // 是客户端主动唤醒的
            try {
                this.mContext = context;
                // Splitting on "#{" drops the opening brace, and the next line adds it back. If
                // the JSON itself contains "#{", the split gives more than two parts and the
                // message is ignored without any callback.
                String[] message_k_v = message.split("#\\{");
                if(message_k_v.length == 2) {
                    onConsoleMessage("{"+ message_k_v[1]);
                }
            } catch (Exception e) {
                if (mAppListener != null) {
                    mAppListener.onError(""+e);
                }
            }
        }
    }

    private void onConsoleMessage(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            // Missing keys become "". The fields are kept because the later not-found callback
            // reads web_url and leidian_url.
            app_url = rootObject.optString("app_url", "");
            web_url = rootObject.optString("web_url", "");
            leidian_url = rootObject.optString("leidian_url", "");
            pkg_name  = rootObject.optString("pkg_name", "");
            // app_url takes priority over pkg_name. If both are empty, nothing is opened and no
            // listener method is called.
            if (!TextUtils.isEmpty(app_url)) {
                openApp(app_url);
            } else if (!TextUtils.isEmpty(pkg_name)) {
                openAppByPkg(pkg_name);
            }
        } catch (JSONException e) {
            if (mAppListener != null) {
                mAppListener.onError(""+e);
            }
        }
    }

    public void setOnOpenAppListener(OnOpenAppListener l) {
        mAppListener = l;
    }

    /**
     * 打开app
     */
    public void openAppByPkg(String appPackageName){
        try{
            //启动Activity
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(appPackageName);
            mContext.startActivity(intent);
        }catch(Exception e){
            if (mAppListener != null) {
                mAppListener.onAppNotFound(web_url, leidian_url);
            }
        }
    }

    public boolean openApp(String app_url) {
        boolean succ = false;
        try {
            Uri url = Uri.parse(app_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            // NEW_TASK lets startActivity work when the context passed to onConsole is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            if (mAppListener != null) {
                mAppListener.onOpenApp();
            }
            succ =  true;
        } catch (Exception e) {
            succ = false;
            if (mAppListener != null) {
                mAppListener.onAppNotFound(web_url, leidian_url);
            }
        }
        return succ;
    }

    public interface OnOpenAppListener {
        public void onOpenApp();
        public void onAppNotFound(String web_url, String leidian_url);
        public void onError(String e);
    }
}
