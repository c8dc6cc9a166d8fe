package cn.renrira.msearchpublic.util;

import android.content.Context;

/**
 * Device checks under the names the float window and JS code use, answered by DeviceInfo.
 */
public final class DeviceUtils {

    /** The user id: MD5 of IMEI, android id and serial number. */
    public static String getVerifyId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static boolean isMeizuM9() {
        return DeviceInfo.isMeizuM9();
    }

    public static boolean isMeizuMX() {
        return DeviceInfo.isMeizuMx();
    }
}
