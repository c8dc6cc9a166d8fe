/*
 * Collects Android layout resource ids as int constants in one final class, so code such as the
 * suggestion adapter reads them through LayoutRes fields rather than an R class. Most fields copy
 * an id from this package's R.layout. A few read from cn.renrira.msearch.R.layout, and two are
 * written as literal ints. The class has no methods or instances, only these lookups.
 */
package cn.renrira.floatwin;

/**
 * 布局资源 id。
 */
public final class LayoutRes {
	public static final int activity_quick_search = R.layout.activity_quick_search;

	public static final int core_card_index_title = R.layout.core_card_index_title;

	public static final int core_popup_cardbean = R.layout.core_popup_cardbean;

	/**
	 * Read from cn.renrira.msearch.R, not this package's R, as are sug_history_item and
	 * sugesstion_list_clean below.
	 */
	public static final int core_popup_save_image = cn.renrira.msearch.R.layout.core_popup_save_image;

	public static final int core_prize_textview = R.layout.core_prize_textview;

	public static final int float_window_small = R.layout.float_window_small;

	public static final int model1_view = R.layout.model1_view;

	public static final int model2_view= R.layout.model2_view;

	public static final int model3_view = R.layout.model3_view;

	public static final int model4_view = R.layout.model4_view;

	public static final int notification_msearch = R.layout.notification_msearch;

	/**
	 * Set from a literal int, as is the next field, instead of from an R field.
	 */
	public static final int notification_msearch_box = 2130903122;

	public static final int notification_msearch_hotword = 2130903123;

	public static final int quick_search_view_edit = R.layout.quick_search_view_edit;

	public static final int quick_suggestion_list_title = R.layout.quick_suggestion_list_title;

	public static final int remoteview_notification = R.layout.remoteview_notification;

	public static final int s_shaking_auth = R.layout.s_shaking_auth;

	public static final int sug_history_item = cn.renrira.msearch.R.layout.sug_history_item;

	public static final int sugesstion_list_clean = cn.renrira.msearch.R.layout.sugesstion_list_clean;

	public static final int sugesstion_list_item = R.layout.sugesstion_list_item;

	public static final int v5_notification_download = R.layout.v5_notification_download;

	public static final int web_view = R.layout.web_view;
}
