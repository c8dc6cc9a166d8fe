/*
 * Constant names shared by the search app's settings, caches and history. The `_NAME` constants
 * appear to name preference groups, and the others name keys within them. `UrlConfigBase`
 * implements this interface, so these constants are reachable there without qualification. Data is
 * found by a key's string value, not by the constant name, so editing a value stops the app from
 * reading anything already saved under the old text.
 */
package cn.renrira.msearch._public.funccount;

public interface PreferenceKeys {

    /**
     * Preference group that holds the user configuration keys below.
     */
    String PREF_CONFIG_NAME = "config_pref_name";

    String PREF_CONFIG_VERSION_CODE = "version_code";
    String PREF_CONFIG_WANTU_HOT = "pref_config_wantu_hot";

    // 用户配置：是否隐私模式
    String PREF_CONFIG_IS_PRIVACY_MODE = "privacy_mode";

    // 用户配置：是否创建桌面快捷方式
    String PREF_CONFIG_CREATE_DESLTOOP_ICON = "create_desktop_icon";

    // 用户配置：是否允许分享位置信息
    String PREF_CONFIG_SHARE_LOCATION = "share_location";
    // 用户配置：是否启用快速搜索
    String PREF_CONFIG_QUICK_SEARCH = "quick_search";
    String PREF_CONFIG_LOTTERY = "wantu_lottery";

    // 用户配置：是否启用消息推送
    String PREF_CONFIG_PUSH_SWITCH = "push_switch";

    String PREF_CONFIG_CHANNEL = "channel";

    String PREF_CONFIG_THEME = "theme_id";
    String PREF_CONFIG_USER_AVATOR = "user_avator_url";
    String PREF_CONFIG_USER_NAME = "user_name";
    String PREF_CONFIG_USER_EXPERENCE = "user_experence";
    String PREF_CONFIG_USER_EMAIL = "user_email";

    String PREF_CONFIG_WORLDCUP_AD = "worldcup_ad";

    String PREF_CONFIG_READ_MODE = "read_mode";

    String PREF_CONFIG_SEARCH_LOCAL_SMS ="search_local_sms";
    String PREF_CONFIG_SEARCH_LOCAL_CONTACT ="search_local_contact";
    String PREF_CONFIG_SEARCH_LOCAL_APP ="search_local_app";
    String PREF_CONFIG_CARD_LIST ="card_list";

    /**
     * The stored text differs in spelling from the constant name, so search by the value when
     * tracing saved data.
     */
    String PREF_CONFIG_FIRST_SETUP_OPEN = "is_first_setup_oepn";

    /**
     * The group's stored name does not follow the constant name, so look it up through this
     * constant.
     */
    String PREF_HOT_WORDS_PREFS_NAME = "WeatherAndNewsACard";
    String PREF_UPDATESERVICE_NAME = "pref_update_service";
    String PREF_UPDATESERVICE_HOTWORD_INDEX = "pref_hotwords_index";

    String PREF_DEBUG_MENU = "debug_menu";

    // cache
    String PREF_CACHE_NAME = "pref_cache_name";
    String PREF_CACHE_OPENINAPP_MAP_LIST = "pref_cache_open_in_app_map_list";

    String PREF_HISTORY_PREF_NAME = "history_pref";
    String PREF_HISTORY_ITEM_NAME = "history_item";
    String PREF_HISTORY_CONTACT_ITEM_NAME = "history_contact_item";
    String PREF_HISTORY_APP_ITEM_NAME = "history_app_item";
    // autofill
    String PREF_AUTOFILL_ACTIVE_PROFILE_ID = "autofill_active_profile_id";

    String PREF_URLCONFIG_NAME = "urlconfig_name";


    String PREF_NEWS_CACHE_PREFS_NAME = "news_cache";
    String PREF_NEWS_CACHE_KEY_JSON = "news_cache_key_json";
    /**
     * The topic cache keeps its JSON together with a start index and a JSON length, under three
     * keys in this one group.
     */
    String PREF_TOPIC_CACHE_PREFS_NAME = "topic_cache";
    String PREF_TOPIC_CACHE_KEY_JSON = "topic_cache_key_json";
    String PREF_TOPIC_CACHE_KEY_STARTINDEX = "topic_cache_key_startindex";
    String PREF_TOPIC_CACHE_KEY_JSONLEN = "topic_cache_key_jsonlen";
    /**
     * These keys lack the `PREF_` prefix and have no group constant next to them.
     */
    String HOTS_JSON = "HOTS_JSON";
    String NEWS_JSON = "NEWS_JSON";
    /**
     * The value carries a suffix that the constant name lacks.
     */
    String WEATHER_JSON = "WEATHER_JSON_NEW";
    String WEATHER_JSON_TIME = "WEATHER_JSON_TIME";



}
