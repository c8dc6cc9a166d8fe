package cn.renrira.msearchpublic.util;

import android.os.Build;

/**
 * Feature checks under the names the float window and card code use; each answers as the
 * matching AdaptationUtil check.
 */
public final class CheckUtil {

    /** The Wantu SDK is present. */
    public static boolean isWantuEnabled() {
        return AdaptationUtil.isWantuSdkVersion();
    }

    /** The Wantu card can be shown. */
    public static boolean isAvailable() {
        return AdaptationUtil.isWantuSdkVersion();
    }

    /** Wantu build: the lottery entry of the menu is left out. */
    public static boolean isLimited() {
        return AdaptationUtil.isWantuSdkVersion();
    }

    public static boolean isVideoEnabled() {
        return AdaptationUtil.isVideoPluginSupport();
    }

    public static boolean isCodeScanSupported() {
        return AdaptationUtil.isCodeScanSupported();
    }

    /** Grid selectors with state drawables (Android 3.0). */
    public static boolean check() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
