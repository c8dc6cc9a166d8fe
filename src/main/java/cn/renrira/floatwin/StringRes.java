/*
 * Gathers string resource ids as int constants, so callers such as the settings click handler and
 * the suggestion filter read text ids through StringRes. Most fields copy an id from this
 * package's R.string. save_img_from_webview reads from cn.renrira.msearch.R.string, and three
 * fields are literal ints. The groups follow the file's own comments: image names, pushed
 * notification cards, download states and the settings screen. Each field is only an id; turning
 * it into text needs Resources.getString, as SuggestFilter does for quick_search.
 */
package cn.renrira.floatwin;

/**       
 * @Description: String资源文件index。 
 */
public final class StringRes {
	public static final int no_function_can_open_this_file = R.string.no_function_can_open_this_file;
	public static final int app_name = R.string.app_name;

	/**
	 * Read from cn.renrira.msearch.R, not from this package's R.
	 */
	public static final int save_img_from_webview = cn.renrira.msearch.R.string.save_img_from_webview;
	public static final int delete = R.string.delete;
	public static final int more = R.string.more;

	// 万图的
	public static final int wantu_name = R.string.wantu_name;
	public static final int card_wantu_prize = R.string.card_wantu_prize;

	public static final int image_description = R.string.image_description;

	// 推送中的卡片所用字符串
	public static final int notify_app_name = R.string.notify_app_name;
	public static final int notify_action_settings = R.string.notify_action_settings;

	/**
	 * Title, time and snippet texts for the first notification model; the model2 to model4 groups
	 * below follow the same naming.
	 */
	public static final int notify_model1_title = R.string.notify_model1_title;
	public static final int notify_model1_time = R.string.notify_model1_time;
	public static final int notify_model1_snippet = R.string.notify_model1_snippet;

	public static final int notify_model2_content = R.string.notify_model2_content;
	public static final int notify_model2_subscript = R.string.notify_model2_subscript;

	public static final int notify_model3_title = R.string.notify_model3_title;
	public static final int notify_model3_snippet = R.string.notify_model3_snippet;

	public static final int notify_model4_snippet = R.string.notify_model4_snippet;

	/**
	 * Open and close texts come in pairs, one field per state, for the float window, desktop-only
	 * and push toggles.
	 */
	public static final int notify_msearch_float_open = R.string.notify_msearch_float_open;
	public static final int notify_msearch_float_close = R.string.notify_msearch_float_close;

	public static final int notify_msearch_only_desk_open = R.string.notify_msearch_only_desk_open;
	public static final int notify_msearch_only_desk_close = R.string.notify_msearch_only_desk_close;

	public static final int notify_msearch_push_open = R.string.notify_msearch_push_open;
	public static final int notify_msearch_push_close = R.string.notify_msearch_push_close;
	public static final int notify_retry_connect = R.string.notify_retry_connect;
	public static final int notify_over1 = R.string.notify_over1;
	public static final int notify_connect_sucess = R.string.notify_connect_sucess;
	public static final int notify_nonetwork = R.string.notify_nonetwork;
	public static final int notify_repeat = R.string.notify_repeat;
	public static final int notify_error_connect = R.string.notify_error_connect;

	// 下载状态
	public static final int v5_download_success_click_and_update = R.string.v5_download_success_click_and_update;
	public static final int v5_downloading = R.string.v5_downloading;
	public static final int v5_download_failed = R.string.v5_download_failed;

	public static final int notify_quick_message_ticket = R.string.notify_quick_message_ticket;

	// 设置界面
	public static final int set_quick_search = R.string.set_quick_search;
	public static final int set_push = R.string.set_push;
	public static final int notify_push_title = R.string.notify_push_title;
	public static final int notify_display_float_title = R.string.notify_display_float_title;
	public static final int notify_only_desk_title = R.string.notify_only_desk_title;
	/**
	 * SettingsClickListener passes this id, not resolved text, as the title extra of the settings
	 * screen.
	 */
	public static final int set_float_win = R.string.set_float_win;

	public static final int hotwords = R.string.hotwords;
	public static final int cancel = R.string.cancel;// 取消

	/**
	 * Literal ints rather than R fields, like wantu_disable below.
	 */
	public static final int msearch_widget_clean_his = 2131165409;
	public static final int history = 2131165410;

	/**
	 * SuggestFilter resolves this id to build the title row at the top of the suggestion list.
	 */
	public static final int quick_search = R.string.quick_search;

	public static final int wantu_disable = 2131165412;

	public static final int card_top = R.string.card_top;

}
