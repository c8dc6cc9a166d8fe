/*
 * Typed getters and setters over SharedPreferences through PreferenceHelper, each with a fixed key
 * and its own default, plus process-wide mutable defaults such as timeout, retries, channel and
 * storage paths. The storage paths are built from the external storage root once, at class
 * initialisation, and createDataDirectories makes them exist on disk. First-run detection combines
 * a boolean flag with a stored version code compared against DeviceInfo's current version code.
 * markFirstSetupDone saves the version and clears the flag, so isFirstRunOrUpgraded turns true
 * again only after an upgrade.
 */
package cn.renrira.msearch.config;

import android.os.Environment;

import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch.util.PreferenceHelper;
import cn.renrira.msearch.view.webview.ThemeMode;
import cn.renrira.msearchpublic.util.DeviceInfo;

import java.io.File;

/**
 * 基本配置类;静态变量控制，只用于方便统一使用。（区别于AppConstants）
 */
public final class AppPreferences implements PreferenceKeys
{
    /** 统一的http连接请求超时ms */
    public static int requestTimeoutMillis = 5000;

    /** debug开关 */
    public static boolean debugEnabled = false;

    /** 上传服务器时，对应请求参数的渠道标记 */
    public static String defaultChannel = "MSO_APP";

    /** 上传服务器时，对应请求参数的数据源标记 */
    public static String defaultSource = "MSO_APP";

    /** WebView默认主题模式 */
    public static ThemeMode defaultCacheMode = ThemeMode.Day;

    /** 请求重试次数 */
    public static int maxRetries = 3;

    /**
     * Not read by UrlBuilder.buildSearchUrl, which encodes with its own "utf-8" literal, so
     * changing this field does not change search URL encoding.
     */
    public static String defaultEncoding = "utf-8";

    /** 是否默认开启调试日志输出 */
    public static boolean logEnabled = true;

    /** app默认采用的data目录 */
    public static String storageRoot = Environment.getExternalStorageDirectory() + "/appsearch/";;

    /**
     * Concatenated once at class load; reassigning storageRoot afterwards leaves crashDir,
     * cacheDir and dbDir pointing at the old root.
     */
    public static String crashDir = storageRoot + "crash/";

    public static String cacheDir = storageRoot + "cache/";

    public static String dbDir = storageRoot + "db/";

    /** 浏览器的activity的完全限定名 */
    public static String browserActivityName = "cn.renrira.msearch.activity.BrowserActivity";

    /** 以下数据存放在SharedPreference中的key值 ------------------------------ */

    /**
     * 默认值：
     * true
     */
    public static boolean isFirstRunOrUpgraded()
    {
        // True on a fresh install because the flag defaults to true; once markFirstSetupDone has
        // run, it is true only if the stored code is lower, e.g. stored 10 against current 11.
        // With no stored code, getVersionCode returns the current code, so that comparison alone
        // is false.
        return PreferenceHelper.getBoolean("is_first_setup_oepn", true) || getVersionCode() < DeviceInfo.getVersionCode();
    }

    /**
     * Saves the version first and then clears the flag; clearing only the flag would leave no
     * stored code, and saving only the code would leave the flag true forever.
     */
    public static void markFirstSetupDone(boolean done)
    {
        // 记下已启动过程序
        saveVersionCode();
        // The key literal must stay spelled exactly as it is, or values already saved on devices
        // would no longer be found and every user would be treated as first run.
        PreferenceHelper.putBoolean("is_first_setup_oepn", false);
    }

    /**
     * 默认值：
     * true
     */
    public static boolean isGuideFlagPending()
    {
        // Stays true until markGuideShown writes false.
        return PreferenceHelper.getBoolean("is_first_setup_guide_flag", true);
    }

    public static void markGuideShown(boolean b)
    {
        // Stores false whatever is passed in; no method here sets this flag back to true.
        PreferenceHelper.putBoolean("is_first_setup_guide_flag", false);
    }

    /**
     * 默认值：
     * false
     */
    public static boolean isPrivacyMode()
    {
        // Privacy mode is off unless it was set.
        return PreferenceHelper.getBoolean("privacy_mode", false);
    }

    public static void setPrivacyMode(boolean enbled)
    {
        PreferenceHelper.putBoolean("privacy_mode", enbled);
    }

    /**
     * 默认值：
     * true
     */
    public static boolean isUserExperienceEnabled()
    {
        // The key spelling must match what is already stored on devices.
        return PreferenceHelper.getBoolean("user_experence", true);
    }

    public static void setUserExperienceEnabled(boolean enabled)
    {
        PreferenceHelper.putBoolean("user_experence", enabled);
    }

    /**
     * 默认值：
     * true
     */
    public static boolean isLocalAppSearchEnabled()
    {
        // Local app and contact search default to on; SMS search below defaults to off.
        return PreferenceHelper.getBoolean("search_local_app", true);
    }

    public static void setLocalAppSearchEnabled(boolean enabled)
    {
        PreferenceHelper.putBoolean("search_local_app", enabled);
    }

    /**
     * 默认值：
     * true
     */
    public static boolean isLocalContactSearchEnabled()
    {
        return PreferenceHelper.getBoolean("search_local_contact", true);
    }

    public static void setLocalContactSearchEnabled(boolean enabled)
    {
        PreferenceHelper.putBoolean("search_local_contact", enabled);
    }

    /**
     * 默认值：
     * false
     */
    public static boolean isLocalSmsSearchEnabled()
    {
        // Off by default, unlike the app and contact search settings.
        return PreferenceHelper.getBoolean("search_local_sms", false);
    }

    public static void setLocalSmsSearchEnabled(boolean enabled)
    {
        PreferenceHelper.putBoolean("search_local_sms", enabled);
    }

    /**
     * 默认：true
     */
    public static boolean isLocationShared()
    {
        // Location sharing defaults to on.
        return PreferenceHelper.getBoolean("share_location", true);
    }

    public static void setLocationShared(boolean enabled)
    {
        PreferenceHelper.putBoolean("share_location", enabled);
    }

    /**
     * 默认： ''
     */
    public static void setCardList(String cardList)
    {
        PreferenceHelper.putString("card_list", cardList);
    }

    public static String getCardList()
    {
        // An empty string means no card list has been saved; callers must treat "" as no cards.
        return PreferenceHelper.getString("card_list", "");
    }

    public static int getWantuLottery()
    {
        // No setter is shown here; the default 0 is returned until something writes the key.
        return PreferenceHelper.getInt("wantu_lottery", 0);
    }
    
    /** banner 卡片信息*/
    public static void setBannerCard(String bannerCard)
    {
        PreferenceHelper.putString("banner_card", bannerCard);
    }

    public static String getBannerCard()
    {
        // An empty string means no banner card has been saved.
        return PreferenceHelper.getString("banner_card", "");
    }
    
    public static boolean shouldCreateDesktopIcon()
    {
        // True until markDesktopIconCreated has run once.
        return PreferenceHelper.getBoolean("create_desktop_icon", true);
    }
    
    public static void markDesktopIconCreated(boolean created)
    {
        // Stores false regardless of the argument, so the icon check then always returns false.
        PreferenceHelper.putBoolean("create_desktop_icon", false);
    }
    
    public static String getChannel()
    {
        // Separate from the defaultChannel field, which is what the URL builders send; an unset
        // value reads as "".
        return PreferenceHelper.getString("channel", "");
    }
    
    public static void setChannel(String channel)
    {
        PreferenceHelper.putString("channel", channel);
    }
    
    public static void setLoadImages(boolean save_gc)
    {
        // Skips the write when the value is unchanged; because the comparison uses default true,
        // passing true for an unset key writes nothing, yet later reads still return true.
        if(save_gc == PreferenceHelper.getBoolean("load_images", true))
        {
            return;
        }
        PreferenceHelper.putBoolean("load_images", save_gc);
    }

    public static boolean isLoadImagesOnMobile()
    {
        // Separate key from load_images; no setter for it is shown here.
        return PreferenceHelper.getBoolean("load_images_in_mobile", true);
    }

    /** END 上述数据存放在SharedPreference中的key值 ---------------------------*/

    /**
     * 保存本次的vcode，以便检测是否升级
     */
    public static void saveVersionCode()
    {
        // Records the running version so the next launch can compare against it in
        // isFirstRunOrUpgraded.
        PreferenceHelper.putInt("version_code", DeviceInfo.getVersionCode());
    }

    /**
     * 读取上次的vcode，以便检测是否升级
     */
    public static int getVersionCode()
    {
        // Falls back to the current version, so a device with no stored code never looks upgraded.
        return PreferenceHelper.getInt("version_code", DeviceInfo.getVersionCode());
    }

    /**
     * 在程序入口检测所依赖数据目录的有效性，若无则创建。
     */
    public static void createDataDirectories()
    {
        {
            // mkdirs also creates missing parents such as storageRoot; its boolean result is
            // ignored, so a failure here surfaces only when files are written later.
            File dir = new File(crashDir);
            if(!dir.exists())
            {
                dir.mkdirs();
            }
        }
        {
            // Same existence check and creation as the crash directory, for the cache path.
            File dir = new File(cacheDir);
            if(!dir.exists())
            {
                dir.mkdirs();
            }
        }
        {
            // Same for the database path; the three blocks are independent, so a failure in one
            // does not stop the others.
            File dir = new File(dbDir);
            if(!dir.exists())
            {
                dir.mkdirs();
            }
        }

    }

}
