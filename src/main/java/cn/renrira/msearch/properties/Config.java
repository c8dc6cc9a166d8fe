/*
 * Holds app-wide settings in two forms. Public static fields keep in-memory defaults and flags,
 * and storage paths are built once when the class loads. Static getter/setter pairs read and write
 * persistent values through SharePreferenceHelper under fixed key strings. Each getter supplies
 * the default used when its key was never saved. The setup-guide check combines a stored flag with
 * a stored version code from DeviceUtil, so the guide reappears after the installed version rises.
 */
package cn.renrira.msearch.properties;

import android.graphics.Color;
import android.os.Environment;

import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch.util.DeviceUtil;
import cn.renrira.msearch.util.SharePreferenceHelper;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.ReadMode;

import java.io.File;

public class Config implements PreferenceKeys {


    //默认访问超时时间
    public static int HTTP_CONNECT_TIME_OUT_MILL = 5 * 1000;

    /**
     * The public static non-final fields from here on are plain process memory. They are not
     * persisted, reset on each process start, and any code may reassign them.
     */
    public static boolean isFullScreen = false;

    public static boolean isFindNewVersion = false;

    /**
     * Msearch频道名字
     */
    public static String MSEARCH_CHANNEL = "MSO_APP";

    public static SearchType g_searchType = SearchType.WebPage;

    public static ReadMode g_readMode = ReadMode.Day;

    public static int DATABASE_VERSION = 3;

    public static String DEFULT_ENCODE = "utf-8";

    public static long MAX_SUGESSTION_HIS_LIST_NUM = 10;          //联想搜索返回历史条数

    public static long MAX_SUGESSTION_LIST_NUM = 5;

    public static boolean g_isFisrtOpen = true;

    public static int SUGESSTION_HIGH_LINE_COLOR = Color.parseColor("#1ea01f");

    /**
     * Built once at class initialisation by concatenating the external storage File's path with a
     * fixed folder name and a trailing slash.
     */
    public static String SAVE_FILE_PATH = Environment.getExternalStorageDirectory() + "/360search/";
    /**
     * 崩溃日志存储的目录
     */
    public static String CRASH_LOG_PATH = SAVE_FILE_PATH + "crash/";

    public static String WEB_CACHE_PATH = SAVE_FILE_PATH + "cache/";

    public static String DB_CACHE_PATH = SAVE_FILE_PATH + "db/";

    /**
     * 默认进入的activity名字
     */
    public static String APP_LAUNCHER_ACTIVITY_NAME = "cn.renrira.msearch.activity.BrowserActivity";

    /**
     * 创建目录
     */
    public static void mkDir() {
        // mkdirs also creates missing parents, so the shared root folder comes into being with the
        // first subfolder. Its boolean result is not checked here.
        File saveDir = new File(CRASH_LOG_PATH);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File saveDir1 = new File(WEB_CACHE_PATH);
        if (!saveDir1.exists()) {
            saveDir1.mkdirs();
        }
        File saveDir2 = new File(DB_CACHE_PATH);
        if (!saveDir2.exists()) {
            saveDir2.mkdirs();
        }
    }

    public static int getVersionCode() {
        // Defaults to the current version code, so before anything is saved this equals
        // DeviceUtil.getVerCode().
        return SharePreferenceHelper.getInt("version_code", DeviceUtil.getVerCode());
    }

    public static void saveVersionCode() {
        SharePreferenceHelper.save("version_code", DeviceUtil.getVerCode());
    }

    /**
     * 是否启动引导页
     */
    public static boolean isFirstSetupOpen() {
        // True when the flag is unset or true, or when the stored version is older than the
        // running one. For example: on a fresh install the flag defaults to true. After
        // setFirstSetupOpen(false) at version 12, 12 < 12 is false, so the guide stays hidden.
        // After an upgrade to 13, 12 < 13 makes it true again.
        return SharePreferenceHelper.getBoolean("is_first_setup_oepn", true) || getVersionCode() < DeviceUtil.getVerCode();
    }

    /**
     * 是否启动引导页
     */
    public static void setFirstSetupOpen(boolean stats) {
        // Only the false case records the current version code. That record is what lets
        // isFirstSetupOpen turn false; passing true leaves the stored version untouched.
        if (!stats) {
            saveVersionCode();
        }
        SharePreferenceHelper.save("is_first_setup_oepn", Boolean.valueOf(stats));
    }

    /**
     * 是否启动无痕模式
     */
    public static boolean isPrivacyMode() {
        return SharePreferenceHelper.getBoolean("privacy_mode", false);
    }

    /**
     * 是否启动无痕模式
     */
    public static void setPrivacyMode(boolean stats) {
        SharePreferenceHelper.save("privacy_mode", Boolean.valueOf(stats));
    }

    /**
     * 是否加入用户体验改进计划
     */
    public static boolean isUserExperence() {
        return SharePreferenceHelper.getBoolean("user_experence", true);
    }

    /**
     * 是否加入用户体验改进计划
     */
    public static void setUserExperence(boolean stats) {
        SharePreferenceHelper.save("user_experence", Boolean.valueOf(stats));
    }

    /**
     * 是否搜索本地应用
     */
    public static boolean isSearchLocalApp() {
        return SharePreferenceHelper.getBoolean("search_local_app", true);
    }

    /**
     * 是否搜索本地应用
     */
    public static void setSearchLocalApp(boolean stats) {
        SharePreferenceHelper.save("search_local_app", Boolean.valueOf(stats));
    }

    /**
     * 是否搜索本地联系人
     */
    public static boolean isSearchLocalContact() {
        return SharePreferenceHelper.getBoolean("search_local_contact", true);
    }

    /**
     * 是否搜索本地联系人
     */
    public static void setSearchLocalContact(boolean stats) {
        SharePreferenceHelper.save("search_local_contact", Boolean.valueOf(stats));
    }

    /**
     * 是否搜索本地短信
     */
    public static boolean isSearchLocalSms() {
        // Defaults to false when never saved, unlike the app and contact switches above, which
        // default to true.
        return SharePreferenceHelper.getBoolean("search_local_sms", false);
    }

    /**
     * 是否搜索本地短信
     */
    public static void setSearchLocalSms(boolean stats) {
        SharePreferenceHelper.save("search_local_sms", Boolean.valueOf(stats));
    }

    /**
     * 是否共享位置
     */
    public static boolean isShareLocation() {
        return SharePreferenceHelper.getBoolean("share_location", true);
    }

    /**
     * 是否共享位置
     */
    public static void setShareLocation(boolean stats) {
        SharePreferenceHelper.save("share_location", Boolean.valueOf(stats));
    }


    /**
     * 保存主页卡片顺序
     */
    public static void setCardListOrder(String order) {
        SharePreferenceHelper.save("card_list", order);
    }

    /**
     * 读取主页卡片顺序
     */
    public static String getCardListOrder() {
        return SharePreferenceHelper.load("card_list", "");
    }


    /**
     * 获取彩票状态 ，如果是0，需要读取后台配置， 大于0,读取本地默认配置
     */
    public static int getLotteryStatus() {
        return SharePreferenceHelper.getInt("wantu_lottery", 0);
    }

    /**
     * 设置彩票状态
     */
    public static void setLotteryStatus(int stats) {
        SharePreferenceHelper.save("wantu_lottery", stats);
    }

    public static void setCreateDesktopIcon(boolean stats) {
        SharePreferenceHelper.save("create_desktop_icon", Boolean.valueOf(stats));
    }

    public static boolean isCreateDesktopIcon() {
        return SharePreferenceHelper.getBoolean("create_desktop_icon", true);
    }

    public static void setWantuHotVisible(boolean visible) {
        SharePreferenceHelper.save("pref_config_wantu_hot", Boolean.valueOf(visible));

    }

    public static boolean getWantuHotVisible() {
        return SharePreferenceHelper.getBoolean("pref_config_wantu_hot", true);
    }

    public static void setPushSwitch(boolean pushSwitch) {
        SharePreferenceHelper.save("push_switch", Boolean.valueOf(pushSwitch));
    }

    public static void RemovePushSwitch() {
        // Removing the key restores the "never set" state that HasPushSwitch reports.
        SharePreferenceHelper.removeKey("push_switch");
    }

    public static boolean HasPushSwitch() {
        // Needed because getPushSwitch answers true both for a stored true and for an absent key.
        // Only this method tells those cases apart.
        return SharePreferenceHelper.HasKey("push_switch");
    }

    public static boolean getPushSwitch() {
        return SharePreferenceHelper.getBoolean("push_switch", true);
    }

    //获取渠道参数
    public static String getChannel() {
        // Reads the stored channel string. Nothing here writes it except setChannel.
        return SharePreferenceHelper.load("channel", "");
    }

    //写入渠道编号
    public static void setChannel(String channel) {
        SharePreferenceHelper.save("channel", channel);
    }

}
