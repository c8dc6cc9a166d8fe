package cn.renrira.msearchpublic.util;

import android.os.Build;

/**
 * Which features this Android version supports.
 */
public final class AdaptationUtil {

    /** Notifications with a big content view (Android 4.1). */
    public static boolean isBigContentViewVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Clickable buttons inside the quick search notification (Android 3.0). */
    public static boolean isQuickSearchVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** The Wantu (shaking picture) SDK (Android 4.0). */
    public static boolean isWantuSdkVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** The video player plugin (Android 4.0). */
    public static boolean isVideoPluginSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Barcode scanning with the camera (Android 2.2). */
    public static boolean isCodeScanSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
