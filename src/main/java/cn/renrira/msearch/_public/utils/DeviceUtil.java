package cn.renrira.msearch._public.utils;

import android.content.Context;
import android.os.Build;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch._public.util.HashUtil;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearchpublic.util.DeviceInfo;

/**
 * Device and app values for statistics parameters, read through the application context set in
 * MSearchPublicContext.
 */
public final class DeviceUtil {

    private static Context context() {
        return MSearchPublicContext.getApplicationContext();
    }

    public static int getVerCode() {
        try {
            return Integer.parseInt(MSearchPublicContext.getVersionCode());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getVersionName() {
        return MSearchPublicContext.getVersionName();
    }

    /** Phone model with spaces removed. */
    public static String getModel() {
        return DeviceInfo.getBuildModel();
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer.replace(" ", "");
    }

    public static String getFingerPrint() {
        return DeviceInfo.getBuildFingerprint();
    }

    /** The user id: MD5 of IMEI, android id and serial number. */
    public static String getVerifyId() {
        return DeviceInfo.getDeviceId(context());
    }

    /** The phone's IMEI. */
    public static String getDeciceId() {
        return DeviceInfo.getImei(context());
    }

    public static String getNetworkType() {
        Context ctx = context();
        return ctx == null ? "" : NetworkUtils.getNetworkType(ctx);
    }

    public static String md5(String text) {
        return HashUtil.hash(text);
    }
}
