/*
 * Shared keys and flags used across processes, intents and broadcasts: process names, intent extra
 * keys for the query entry, src values sent to the server as the request-source parameter,
 * broadcast actions with their extra keys, and refresh codes. Most members are compile-time string
 * or int constants, matched by exact value wherever they are read. NEED_TO_REFRESH,
 * NET_WORK_STATUE, LOCATION_INFO and LOCAL_APP_INJECT are mutable statics shared by all code in
 * one process. Each Android process has its own copy, so a value set in the main process is not
 * seen in the plugin, push or wantu processes. UrlBuilder reads LOCATION_INFO to add encrypted
 * coordinates to map and web search URLs.
 */
package cn.renrira.msearch.config;

import com.amap.api.location.AMapLocation;

/**
 * 一些常量
 */
public final class AppConstants {

    /** 空白页链接 */
    public final static String BLANK_URL = "about:blank";

    /** 主进程 */
    public final static String PROCESS_NAME_MAIN = "cn.renrira.msearch";

    /** 插件服务进程 */
    public final static String PROCESS_NAME_PLUGIN = "cn.renrira.msearch:plugin";

    /** 消息推送service进程 */
    public final static String PROCESS_NAME_PUSH_SERVICE = "cn.renrira.msearch:push";

    /** 玩兔进程*/
    public final static String PROCESS_NAME_WANTU = "cn.renrira.msearch:wantu";
    
    /** 查询入口:搜索词 key */
    public final static String PARAM_QUERY = "query";
    /** 查询入口:搜索词键入方式 key */
    public final static String PARAM_SPEECH = "speech";
    /** 查询入口:搜索展现优先级 key */
    public final static String PARAM_SEARCH_MOVE = "search_move";
    
    /**
     * Intent extra keys for the download and widget entry points; readers match the exact string,
     * so changing a value breaks any reader still using the old literal.
     */
    public final static String PARAM_RESTART_DOWNLOAD = "restart_download";
    public final static String PARAM_DOWNLOAD_COMMAND = "download_command";
    public final static String PARAM_WIDGET_SEARCH = "widget_search";
    public final static String PARAM_DATA = "param_data";
    public final static String PARAM_APP_BEAN = "app_bean";
    public final static String PARAM_CLASS_NAME = "class_name";

    /**
     * Extra key asking for a download to pause; kept apart from the broadcast operation values
     * further down.
     */
    public final static String PARAM_PAUSE_DOWNLOAD = "pause_download";

    /** 查询入口:请求来源 key */
    public final static String PARAM_SRC = "src";

    /** 查询入口:Url key */
    public final static String PARAM_URL = "url";

    /** 查询入口:标题 key */
    public final static String PARAM_TITLE = "title";

    /**
     * Same string value as BROCAST_PARAM_START_DOWNLOAD, so the two keys collide if both are put
     * into one Intent or Bundle.
     */
    public final static String PARAM_START_DOWNLOAD = "start_download";
    /**
     * Extra key carrying the search type chosen at the entry point.
     */
    public final static String PARAM_SEARCH_TYPE = "search_type";
    
    /** 推送标记key */
    public final static String PUSH_TAG = "frompush";
    /** 语音搜索标记key */
    public final static String VOICE_TAG = "fromvoice";
    /** 请求来源：app默认值 */
    public final static String SRC_DEFAULT = "mso_app";
    /** 请求来源：卡片搜索框标记*/
    public final static String SRC_CARD = "mso_app_card";
    /** 请求来源：应用首页顶部搜索框标记 */
    public final static String SRC_INDEX_INPUT = "msearch_app_index_input";
    /** 请求来源：应用首页语音搜索标记 */
    public final static String SRC_INDEX_VOICE = "msearch_app_index_voice";
    /** 请求来源：应用首页热词标记 */
    public final static String SRC_INDEX_HOTWORDS = "msearch_app_index_hotwords";
    /** 请求来源：应用首页热门标记 */
    public final static String SRC_APP_INDEX_HOTWORD = "msearch_app_index_hot";
    /** 请求来源：应用搜索结果页热门标记 */
    public final static String SRC_APP_SUG_HOSTWORD = "msearch_app_result_hot";
    /** 请求来源：应用首页sug标记 */
    public final static String SRC_INDEX_SUG = "msearch_app_index_sug";
    /** 请求来源：应用首页新闻卡片标记 */
    public final static String SRC_INDEX_NEWS = "msearch_app_newscard";
    /** 请求来源：应用内推送标记 */
    public final static String SRC_APP_PUSH = "msearch_app_push";
    /** 请求来源：应用搜索结果页语音搜索标记 */
    public final static String SRC_RESULT_VOICE = "msearch_app_result_voice";
    /** 请求来源：应用搜索结果页sug标记 */
    public final static String SRC_RESULT_SUG = "msearch_app_result_sug";
    /** 请求来源：应用搜索结果页输入标记 */
    public final static String SRC_RESULT_INPUT = "msearch_app_result_input";
    /** 请求来源：应用搜索结果页搜索框标记 */
    public final static String SRC_RESULT_TYPE = "msearch_app_result_type";
    /** 请求来源：应用首页历史记录标记 */
    public final static String SRC_SEARCH_INDEX_HISTORY = "msearch_app_index_history";
    /** 请求来源：应用搜索结果页历史记录标记 */
    public final static String SRC_SEARCH_RESULT_HISTORY = "msearch_app_result_history";
    /**
     * Request-source values for the banner and widget entries, passed to UrlBuilder.buildSearchUrl
     * as source; an empty source there becomes SRC_DEFAULT.
     */
    public final static String SRC_APP_BANNER = "msearch_app_banner";
    public final static String SRC_WIDGET = "msearch_app_widget";




    /** 应用广播：提醒变化 */
    public final static String BROCAST_FILTER_ALARM_CHANGE = "worldcup_alarm_change";
    /**
     * Extra key telling the receiving screen whether to show the splash.
     */
    public final static String PARAM_SHOW_SPLASH = "show_splash";
    /** 应用广播：下载进度变化 */
    public final static String BROCAST_FILTER_DOWNLOAD = "brocast_download";
    /** 应用广播参数：下载bean ID */
    public final static String BROCAST_PARAM_DOWNLOAD_BEAN = "id_bean";
    /** 应用广播参数：标记 */
    public final static String BROCAST_PARAM_PUSH = "push";
    /** 应用广播参数操作：开始下载 */
    public final static String BROCAST_PARAM_START_DOWNLOAD = "start_download";
    /** 应用广播参数操作：下载成功 */
    public final static String BROCAST_PARAM_SUCCESS_DOWNLOAD = "success_download";
    /** 应用广播参数操作：停止下载 */
    public final static String BROCAST_PARAM_STOP_DOWNLOAD = "stop_download";
    /** 应用广播参数操作：正在下载 */
    public final static String BROCAST_PARAM_LOADING_DOWNLOAD = "loading_download";
    /** 应用广播参数操作：下载命令 */
    public final static String BROCAST_PARAM_CONMMAND_DOWNLOAD = "conmmand_download";
    /** 应用参数操作：删除下载相关信息 */
    public final static String BROCAST_PARAM_DELETE_DOWNLOAD = "delete_download";
    /** 代表地图定位信息变化 */
    public final static String BROCAST_FILTER_LOCATION_CHANGE = "localtion_change";
    /** 是否需要刷新数据 */
    public static boolean NEED_TO_REFRESH = false;
    /** 网络状态 */
    public static int NET_WORK_STATUE;
    /** 快速搜索通知栏开关Key值 */
    public final static String QUICK_NOTIFICATION_KEY = "quick_search";
    
    /** 广播退出消息字段 */
    public final static String BROCAST_ACTION_NAME_EXIT_APP = "EXIT_APP";

    
    
    /**
     * Refresh codes 0 to 4; each value must stay distinct, because a code alone identifies which
     * refresh is requested.
     */
    public static final int REFRESH_DATA = 0;
    public static final int REFRESH_NEWS = 1;
    public static final int REFRESH_WEATHER = 2;
    public static final int REFRESH_QUERY = 3;
    public static final int REFRESH_EMPTY = 4;

    /** 地理位置信息 */
    public static AMapLocation LOCATION_INFO;
    /**
     * Mutable and starts as an empty string, so readers see "" until some code assigns it.
     */
    public static String LOCAL_APP_INJECT = "";

}
