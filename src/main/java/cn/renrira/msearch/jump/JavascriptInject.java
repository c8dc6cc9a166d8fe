/*
 * Builds javascript: URLs that declare page variables and loads them into a WebView. One URL
 * carries the installed-package JSON from LocalAppUtil and another carries the mse_token.
 * injectAll loads the package list first and the token second. The Get methods return the same
 * strings so callers can load them themselves.
 */
package cn.renrira.msearch.jump;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.renrira.msearchpublic.util.DeviceUtils;

/**
 *
 * 主要逻辑：
 * 向H5页面注入本地应用信息和token。
 *
 */
public class JavascriptInject {

    /**
     * 注入包名信息和token
     */
    public static void injectAll(WebView webview) {
        // A null WebView is skipped, so nothing is loaded and no background scan starts.
        if (webview == null) {
            return;
        }

        // 注入包名信息
        injectLocalPackageInfo(webview);
        // 注入token
        injectValidToken(webview, webview.getUrl());
    }

    public static void injectLocalPackageInfo(WebView web) {
        // An empty string means the background scan has not produced a result yet. In that case
        // this call starts the scan and injects nothing, so a later call is needed to load the
        // list.
        if (!TextUtils.isEmpty(LocalAppUtil.LOCAL_APP_INJECT)) {
            web.loadUrl(LocalAppUtil.LOCAL_APP_INJECT);
        } else {
            LocalAppUtil.initLocalInjectInfo(web.getContext());
        }
    }

    public static void injectValidToken(WebView web, String url) {
        // The token comes from getMseToken and holds no quote characters, so plain single-quote
        // wrapping keeps the script valid.
        String validToken = "javascript:var mse_token='" + NativeAppUtil.getMseToken() + "';";
        web.loadUrl(validToken);
    }

    public static String GetLocalAppInject() {
        if (TextUtils.isEmpty(LocalAppUtil.LOCAL_APP_INJECT)) {
            return "";
        } else {
            return LocalAppUtil.LOCAL_APP_INJECT;
        }
    }

    public static String GetValidToken() {
        return "javascript:var mse_token='" + NativeAppUtil.getMseToken() + "';";
    }

    public static String GetNovelToken(Context context) {
        return "javascript:var Androidnovel_token='" + DeviceUtils.getVerifyId(context) + "';";
    }

}
