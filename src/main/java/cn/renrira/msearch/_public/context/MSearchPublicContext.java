package cn.renrira.msearch._public.context;

import android.content.Context;

import cn.renrira.msearch._public.config.AppConfig;

/**
 * Process-wide application values set by the Application at start: context, version and channel.
 * The same values are handed on to AppConfig, which the float window and Wantu code read.
 */
public final class MSearchPublicContext {
    private static Context applicationContext = null;
    private static String versionName = "";
    private static String versionCode = "";
    private static String channel = "";

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
        AppConfig.setContext(context);
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static void setVersion(String name, String code) {
        versionName = name;
        versionCode = code;
        int intCode = 0;
        try {
            intCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            intCode = 0;
        }
        AppConfig.setVersion(name, intCode);
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String newChannel) {
        channel = newChannel;
        AppConfig.setChannelId(newChannel);
    }
}
