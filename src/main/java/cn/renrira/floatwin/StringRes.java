package cn.renrira.floatwin;

/**       
 * @Description: String资源文件index。 
 */
public final class StringRes {
	/**
	 * Hard-coded string ids. Declaration order does not follow value order (app_name is lower than
	 * the line above it), so check a new value against every existing one.
	 */
	public static final int no_function_can_open_this_file = 2131165185;
	public static final int app_name = 2131165184;

	/**
	 * card_top sits between app_name and save_img_from_webview by value, even though it is
	 * declared last.
	 */
	public static final int save_img_from_webview = 2131165187;
	public static final int delete = 2131165188;
	public static final int more = 2131165189;

	// 万图的
	public static final int wantu_name = 2131165191;
	public static final int card_wantu_prize = 2131165190;

	public static final int image_description = 2131165257;

	// 推送中的卡片所用字符串
	public static final int notify_app_name = 2131165375;
	public static final int notify_action_settings = 2131165376;

	public static final int notify_model1_title = 2131165377;
	public static final int notify_model1_time = 2131165378;
	public static final int notify_model1_snippet = 2131165379;

	public static final int notify_model2_content = 2131165380;
	public static final int notify_model2_subscript = 2131165381;

	public static final int notify_model3_title = 2131165382;
	public static final int notify_model3_snippet = 2131165383;

	public static final int notify_model4_snippet = 2131165384;

	public static final int notify_msearch_float_open = 2131165385;
	public static final int notify_msearch_float_close = 2131165386;

	public static final int notify_msearch_only_desk_open = 2131165387;
	public static final int notify_msearch_only_desk_close = 2131165388;

	public static final int notify_msearch_push_open = 2131165389;
	public static final int notify_msearch_push_close = 2131165390;
	public static final int notify_retry_connect = 2131165391;
	public static final int notify_over1 = 2131165392;
	public static final int notify_connect_sucess = 2131165393;
	public static final int notify_nonetwork = 2131165394;
	public static final int notify_repeat = 2131165395;
	public static final int notify_error_connect = 2131165396;

	// 下载状态
	public static final int v5_download_success_click_and_update = 2131165397;
	public static final int v5_downloading = 2131165398;
	public static final int v5_download_failed = 2131165399;

	public static final int notify_quick_message_ticket = 2131165408;

	// 设置界面
	public static final int set_quick_search = 2131165405;
	public static final int set_push = 2131165404;
	public static final int notify_push_title = 2131165400;
	public static final int notify_display_float_title = 2131165402;
	public static final int notify_only_desk_title = 2131165401;
	public static final int set_float_win = 2131165403;

	public static final int hotwords = 2131165406;
	public static final int cancel = 2131165407;// 取消

	public static final int msearch_widget_clean_his = 2131165409;
	public static final int history = 2131165410;

	/**
	 * SuggestFilter uses this as the header row text for an empty query.
	 */
	public static final int quick_search = 2131165411;

	public static final int wantu_disable = 2131165412;

	public static final int card_top = 2131165186;

}
