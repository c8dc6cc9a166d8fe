/*
 * Shared constants: two notification heights, keys for passing a source, query and URL, and a push
 * tag plus four push action strings.
 */
package cn.renrira.floatwin.constant;

public class MyConstant {
    public static final int NOTIFICATION_DEF_HEIGHT = 64;
    /**
     * The big height is the default 64 plus 106, which gives 170.
     */
    public static final int NOTIFICATION_BIG_HEIGHT = 64 + 106;

    public static final String PARAM_SRC = "src";

    public static final String PARAM_QUERY = "query";
    public static final String PARAM_URL = "url";

    public static final String PUSH_TAG = "frompush";
    // 语音
    public static final String PUSH_ACTION_SPEECH = "cn.renrira.msearch.speech";
    // 快速搜索
    public static final String PUSH_ACTION_QUICK_SEARCH = "cn.renrira.msearch.quicksearch";
    // 设置
    public static final String PUSH_ACTION_SETTING = "cn.renrira.msearch.settingMultiMode";
    // 推送服务
    public static final String PUSH_ACTION_BROWSER = "cn.renrira.msearch.pushservice";
}
