/*
 * Gathers shared constants as string keys for broadcasts, Intent extras, source tags and process
 * names, plus a few mutable static fields holding runtime state such as screen metrics, location
 * and network status. The final strings must match exactly wherever a sender and a receiver meet,
 * since they are compared by value. Static fields live per process, so the mutable ones hold
 * separate values in each process the app runs.
 */
package cn.renrira.msearch.properties;

import com.amap.api.location.AMapLocation;

public class Constant {

    /**
     * Five distinct consecutive ints, 0 to 4, usable together as switch cases.
     */
    public static final int REFRESH_DATA = 0;
    public static final int REFRESH_NEWS = 1;
    public static final int REFRESH_WEATHER = 2;
    public static final int REFRESH_QUERY = 3;
    public static final int REFRESH_EMPTY = 4;

    /**
     * Broadcast action strings. A receiver only matches when its filter uses the identical string.
     */
    public static final String BROCAST_FILTER_LOCATION_CHANGE = "localtion_change";
    public static final String BROCAST_FILTER_ALARM_CHANGE = "worldcup_alarm_change";
    public static final String BROCAST_FILTER_WEATHER_JSON = "brocast_weather_json";
    public static final String BROCAST_FILTER_DOWNLOAD = "brocast_download";
    /**
     * Has the same value as PARAM_START_DOWNLOAD, so the two are interchangeable as keys.
     */
    public static final String BROCAST_PARAM_START_DOWNLOAD = "start_download";
    public static final String BROCAST_PARAM_STOP_DOWNLOAD = "stop_download";
    public static final String BROCAST_PARAM_SUCCESS_DOWNLOAD = "success_download";
    public static final String BROCAST_PARAM_LOADING_DOWNLOAD = "loading_download";
    public static final String BROCAST_PARAM_CONMMAND_DOWNLOAD = "conmmand_download";
    public static final String BROCAST_PARAM_DELETE_DOWNLOAD = "delete_download";
    public static final String BROCAST_PARAM_PUSH = "push";
    public static final String BROCAST_PARAM_DOWNLOAD_BEAN = "id_bean";


    /**
     * The standard URL of an empty page in WebView.
     */
    public static final String BLANK_URL = "about:blank";
    public static final String PARAM_URL = "url";
    public static final String PARAM_SEARCH_MOVE = "search_move";
    public static final String PARAM_TITLE = "title";
    // 下载传递intent的key
    public static final String PARAM_DATA = "param_data";
    public static final String PARAM_DOWNLOAD_COMMAND = "download_command";
    public static final String PARAM_START_DOWNLOAD = "start_download";
    public static final String PARAM_PAUSE_DOWNLOAD = "pause_download";
    public static final String PARAM_RESTART_DOWNLOAD = "restart_download";
    public static final String PARAM_APP_BEAN = "app_bean";
    // 当前网络状态

    public static int NET_WORK_STATUE;
    public static float SCREEN_DENSITY;
    public static int SCREEN_HEIGHT;
    public static int SCREEN_WIDTH;
    public static int SCREEN_DENSITYDPI;
    public static AMapLocation LOCATION_INFO;
    public static String LOCAL_APP_INJECT = "";

    // 是否需要更新新闻数据列表
    public static boolean NEED_TO_REFRESH = false;

    // Intent Extra的key
    public static final String PUSH_TAG = "frompush";
    public static final String PARAM_CLASS_NAME = "class_name";
    public static final String VOICE_TAG = "fromvoice";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_SRC = "src";
    public static final String PARAM_SPEECH = "speech";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_WIDGET_SEARCH = "widget_search";
    public static final String PARAM_SHOW_SPLASH = "show_splash";

    /**
     * Source tags follow msearch_app_ plus the page, result or index, plus the entry point, so
     * each shows both where and how a search began.
     */
    public static final String SRC_RESULT_SUG = "msearch_app_result_sug";
    public static final String SRC_RESULT_INPUT = "msearch_app_result_input";
    public static final String SRC_RESULT_VOICE = "msearch_app_result_voice";
    public static final String SRC_RESULT_TYPE = "msearch_app_result_type";

    public static final String SRC_INDEX_SUG = "msearch_app_index_sug";
    public static final String SRC_INDEX_INPUT = "msearch_app_index_input";
    public static final String SRC_INDEX_VOICE = "msearch_app_index_voice";

    public static final String SRC_DESTOP_VOICE = "msearch_app_destop_voice";

    public static final String SRC_SEARCH_RESULT_HISTORY = "msearch_app_result_history";
    public static final String SRC_SEARCH_INDEX_HISTORY = "msearch_app_index_history";
    public static final String SRC_INDEX_HOTWORDS = "msearch_app_index_hotwords";
    public static final String SRC_APP_PUSH = "msearch_app_push";
    public static final String SRC_APP_SUG_HOSTWORD = "msearch_app_result_hot";
    public static final String SRC_APP_INDEX_HOTWORD = "msearch_app_index_hot";
    public static final String SRC_APP_BANNER = "msearch_app_banner";

    public static final String SRC_INDEX_NEWS = "msearch_app_newscard";
    public static final String SRC_WIDGET = "msearch_app_widget";


    /**
     * These two use the shorter mso_app prefix instead of msearch_app.
     */
    public static final String SRC_CARD = "mso_app_card";
    public static final String SRC_DEFAULT = "mso_app";

    //快速搜索通知栏的key
    public static final String QUICK_NOTIFICATION_KEY = "quick_search";

    /**
     * A colon followed by a suffix is Android's form for a process private to the app. Comparing
     * against these strings tells which of the three processes is running.
     */
    public static final String PROCESS_NAME_PUSH_SERVICE = "cn.renrira.msearch:push";

    public static final String PROCESS_NAME_WANTU = "cn.renrira.msearch:wantu";
    public static final String PROCESS_NAME_MAIN = "cn.renrira.msearch";


    /**
     * A bare action string without a package prefix.
     */
    public static final String BROCAST_ACTION_NAME_EXIT_APP = "EXIT_APP";//退出应用


}
