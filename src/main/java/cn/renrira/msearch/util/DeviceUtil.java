/*
 * Static helpers that read device and app facts: build fields, identifiers from DeviceInfo, the
 * network type, and the installed package's version. getVerCode and getVersionName both take the
 * version from a fresh PackageManager lookup on each call.
 */
package cn.renrira.msearch.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.plugin.wrapper.Md5Util;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;

/**
 * 设备与应用版本信息，用于统计和接口参数。
 */
public class DeviceUtil {

    /** 用户标识 */
    public static String getVerifyId() {
        return DeviceInfo.getUserId(QihooApplication.getInstance());
    }

    /** 设备标识 */
    public static String getDeciceId() {
        return DeviceInfo.getDeviceId(QihooApplication.getInstance());
    }

    public static String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(QihooApplication.getInstance());
    }

    /** 当前安装包的versionCode，取不到时为0 */
    public static int getVerCode() {
        PackageInfo info = getPackageInfo();
        // UpdateManager.hasNewVersion compares against this value, so a failed lookup returns 0
        // and makes any positive server version look newer.
        return info == null ? 0 : info.versionCode;
    }

    /** 当前安装包的versionName，取不到时为空串 */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 字符串UTF-8字节的MD5，小写十六进制 */
    public static String md5(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the default charset is
            // not expected to run.
            bytes = text.getBytes();
        }
        // Lower-casing here makes the result lowercase whatever case Md5Util returns.
        return Md5Util.toMd5Hex(bytes).toLowerCase();
    }

    private static PackageInfo getPackageInfo() {
        QihooApplication app = QihooApplication.getInstance();
        try {
            // Flags of 0 ask only for the basic package fields, which include versionCode and
            // versionName.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
        return null;
    }
}
