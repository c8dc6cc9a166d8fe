/*
 * Gathers int constants for the floatwin package, each copied from the same-named field of this
 * package's R.drawable. The class has no logic or state. The blank lines and shifting indentation
 * only group the fields; all of them are plain static final int members of the class.
 */
package cn.renrira.floatwin;

public final class FloatDrawableRes {
	public static final int ic_magnify = R.drawable.ic_magnify;
	/**
	 * FloatIdRes also has a divider, but it reads R.id rather than R.drawable. The two constants
	 * share a name but not a source.
	 */
	public static final int divider = R.drawable.divider;
	public static final int v5_progress_horizontal_green = R.drawable.v5_progress_horizontal_green;
	public static final int ic_launcher = R.drawable.ic_launcher;
	public static final int ic_close = R.drawable.ic_close;
	public static final int ic_history = R.drawable.ic_history;
	public static final int ic_search = R.drawable.ic_search;
	public static final int ic_up = R.drawable.ic_up;
	public static final int search = R.drawable.search;

	public static final int voice = R.drawable.voice;
	public static final int ic_voice = R.drawable.ic_voice;
	
	public static final int suggestion_quick_search = R.drawable.suggestion_quick_search;
	/**
	 * apk_icon here comes from this package's R, while DrawableRes.apk_icon comes from the
	 * framework library's R, so the two values need not match.
	 */
	public static final int apk_icon = R.drawable.apk_icon;
	public static final int edittext_logo = R.drawable.edittext_logo;
	public static final int so360 = R.drawable.so360;
	public static final int float_message_left = R.drawable.float_message_left;
	public static final int float_message_right = R.drawable.float_message_right;
	public static final int float_send_pic = R.drawable.float_send_pic;
	public static final int float_small_pic = R.drawable.float_small_pic;
	public static final int set = R.drawable.set;
	
	public static final int quick_msearch_suggest_title_corner = R.drawable.quick_msearch_suggest_title_corner;
	public static final int quick_msearch_corner = R.drawable.quick_msearch_corner;
	public static final int float_progress_gray = R.drawable.float_progress_gray;

	public static final int ic_search_dimcode1 = R.drawable.ic_search_dimcode1;
	
	  public static final int setting_item_opposite_selector = R.drawable.setting_item_opposite_selector;
	  
	  public static final int msearch_ic_arrow = R.drawable.msearch_ic_arrow;
	  
	  /**
	   * The run from card_news_more to wantu_prize mirrors same-named fields of DrawableRes, which
	   * reads them from the framework library's R. Neither class reads from the other, so an entry
	   * added for both packages needs a line in each.
	   */
	  public static final int card_news_more = R.drawable.card_news_more;
	  public static final int pop_add_bean_bg = R.drawable.pop_add_bean_bg;
	  public static final int loading = R.drawable.loading;
	  public static final int loading_bg = R.drawable.loading_bg;
	  public static final int loading_icon = R.drawable.loading_icon;
	  public static final int pop_item_selector = R.drawable.pop_item_selector;
	  public static final int s_card_refresh_normal = R.drawable.s_card_refresh_normal;
	  public static final int video_loading = R.drawable.video_loading;
	  public static final int video_loading_bg = R.drawable.video_loading_bg;
	  public static final int video_loading_icon = R.drawable.video_loading_icon;
	  public static final int wantu_prize = R.drawable.wantu_prize;
	  /**
	   * msearch_sugesstion_selector and sugesstion_selector below are two separate fields, each
	   * spelled exactly as in R.drawable.
	   */
	  public static final int msearch_sugesstion_selector = R.drawable.msearch_sugesstion_selector;
	  
	  public static final int quick_msearch_item_bg = R.drawable.quick_msearch_item_bg;
	  public static final int notify_msearch_default_app = R.drawable.notify_msearch_default_app;
	  public static final int notification_refresh = R.drawable.notification_refresh;
	  public static final int notification_small_icon = R.drawable.notification_small_icon;
	  public static final int notify_logo24 = R.drawable.notify_logo24;
	  public static final int search_line = R.drawable.search_line;
      public static final int sugesstion_selector = R.drawable.sugesstion_selector;

      public static final int float_item_selector = R.drawable.float_item_selector;
      public static final int search_box_notification = R.drawable.search_box_notification;

	  public static final int notify_fantasy = R.drawable.notify_fantasy;
	  public static final int notify_big_picture = R.drawable.notify_big_picture;
	  public static final int search_view_cursor = R.drawable.search_view_cursor; 

}
