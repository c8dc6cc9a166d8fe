/*
 * Gathers app and device details for requests: version fields from AppConfig, build strings with
 * spaces removed, and a device id. getDeviceId hashes the IMEI, the android_id setting and the
 * ro.serialno property with MD5 and keeps the hex result in a static cache, so later calls skip
 * the lookups; getUserId returns that same id. getSystemProperty reads a property by running the
 * getprop command, and the two product checks match build product and model text.
 */
package cn.renrira.msearchpublic.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.renrira.msearch._public.config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public final class DeviceInfo {
    /**
     * Empty means not computed yet; a null md5 result also counts as empty, so the hash is retried
     * on the next call.
     */
    private static String cachedDeviceId = "";

    /**
     * Returns the app's version code from AppConfig, the same value as getVersionCode, not the
     * platform SDK level.
     */
    public static int getSdkVersionCode() {
        return AppConfig.getVersionCode();
    }

    public static int getVersionCode() {
        return AppConfig.getVersionCode();
    }

    public static String getVersionName() {
        return AppConfig.getVersionName();
    }

    /**
     * The user id sent with requests is the device id.
     */
    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    public static String getPhoneType() {
        return getBuildModel();
    }

    /**
     * The OS version reported is the full build fingerprint with spaces removed.
     */
    public static String getOsVersion() {
        return getBuildFingerprint();
    }

    /**
     * The channel is the app version name.
     */
    public static String getChannel() {
        return AppConfig.getVersionName();
    }

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        } else if (context == null) {
            return "";
        } else {
            // MD5 of IMEI + android_id + serial number, cached for later calls
            String deviceId = md5((getImei(context) + Settings.System.getString(context.getContentResolver(), "android_id")) + getSerialNumber());
            cachedDeviceId = deviceId;
            return deviceId;
        }
    }

    /**
     * Falls back to the fixed text APP_DEFAULT_IMEI when there is no context or telephony service,
     * the id is empty, or reading it throws, for example without the phone-state permission.
     */
    private static String getImei(Context context) {
        if (context != null) {
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony != null) {
                try {
                    if (!TextUtils.isEmpty(mTelephony.getDeviceId())) {
                        return mTelephony.getDeviceId();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return "APP_DEFAULT_IMEI";
    }

    /**
     * Calls the static android.os.SystemProperties.get(key, default) through reflection, since
     * that class is hidden from the public SDK; any failure or null result yields an empty string.
     */
    private static String getSerialNumber() {
        String serialNumber = null;
        try {
            Class localClass = Class.forName("android.os.SystemProperties");
            if (localClass != null) {
                Method m = localClass.getMethod("get", new Class[]{String.class, String.class});
                if (m != null) {
                    serialNumber = (String) m.invoke(localClass, new Object[]{"ro.serialno", ""});
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (serialNumber == null) {
            serialNumber = "";
        }
        return serialNumber;
    }

    /**
     * Returns 32 lowercase hex digits, two per digest byte, or null if hashing throws; getBytes
     * uses the platform default charset.
     */
    private static String md5(String s) {
        String hex;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                // Bytes are signed, so -1 becomes 255 and prints as ff; values under 16 get a
                // leading zero, so 10 prints as 0a rather than a.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            hex = sb.toString();
        } catch (Exception e) {
            hex = null;
        }
        return hex;
    }

    /**
     * Joins the device id and subscriber id, treating an empty or null part as nothing; returns
     * unknown when both are empty and an empty string when there is no context.
     */
    public static String getDeviceAndSubscriberId(Context context) {
        String deviceId;
        String subscriberId;
        if (context == null) {
            deviceId = "";
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            subscriberId = tm.getSubscriberId();
            deviceId = (!TextUtils.isEmpty(deviceId) ? deviceId : "") + (!TextUtils.isEmpty(subscriberId) ? subscriberId : "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "unknown";
            }
        }
        return deviceId;
    }

    public static String getBuildFingerprint() {
        String str = Build.FINGERPRINT;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        // replaceAll reads the single space as a regex matching only itself, so every space goes:
        // AB 12 C becomes AB12C.
        str = str.replaceAll(" ", "");
        return str;
    }

    public static String getBuildModel() {
        String str = Build.MODEL;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        str = str.replaceAll(" ", "");
        return str;
    }

    private static String getBuildProduct() {
        String str = Build.PRODUCT;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        str = str.replaceAll(" ", "");
        return str;
    }

    /**
     * Runs getprop as a child process and returns only the first line of its output, or null when
     * there is none or the command cannot start; the process is destroyed in finally either way.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Logger.logThrowableWithMessage("Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.logThrowableWithMessage("Exception while closing InputStream", e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * Both checks lowercase the space-stripped values, so matching ignores case; this one also
     * needs the model to contain m9.
     */
    public static boolean isMeizuM9() {
        return getBuildProduct().toLowerCase().contains("meizu_m9") && getBuildModel().toLowerCase().contains("m9");
    }

    public static boolean isMeizuMx() {
        return getBuildProduct().toLowerCase().contains("meizu_mx");
    }
}
