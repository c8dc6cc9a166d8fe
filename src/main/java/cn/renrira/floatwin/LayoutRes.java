package cn.renrira.floatwin;

/**
 * 布局资源 id。
 */
public final class LayoutRes {
	/**
	 * Hard-coded layout ids. Nothing looks them up by name, so each value must equal the id the
	 * packaged resources assign to that layout.
	 */
	public static final int activity_quick_search = 2130903050;

	public static final int core_card_index_title = 2130903084;

	public static final int core_popup_cardbean = 2130903085;

	public static final int core_popup_save_image = 2130903086;

	public static final int core_prize_textview = 2130903087;

	public static final int float_window_small = 2130903097;

	public static final int model1_view = 2130903111;

	public static final int model2_view= 2130903112;

	public static final int model3_view = 2130903113;

	public static final int model4_view = 2130903114;

	public static final int notification_msearch = 2130903121;

	public static final int notification_msearch_box = 2130903122;

	public static final int notification_msearch_hotword = 2130903123;

	public static final int quick_search_view_edit = 2130903128;

	public static final int quick_suggestion_list_title = 2130903129;

	public static final int remoteview_notification = 2130903131;

	public static final int s_shaking_auth = 2130903146;

	public static final int sug_history_item = 2130903162;

	public static final int sugesstion_list_clean = 2130903163;

	public static final int sugesstion_list_item = 2130903165;

	public static final int v5_notification_download = 2130903171;

	public static final int web_view = 2130903179;
}
