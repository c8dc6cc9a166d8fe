/*
 * Copies int constants from the same-named fields of cn.renrira.allways.framework.library.R.id,
 * one constant per field. No logic runs here, and the blank lines only split the fields into three
 * groups. Each line compiles only while its R.id field exists, so removing or renaming one there
 * breaks this class and every user of the constant.
 */
package cn.renrira.a.a;

public final class IdRes {
	/**
	 * These seven names also exist in FloatIdRes, which reads them from the floatwin package's own
	 * R instead. The two sets of constants need not hold equal values, so a constant from one
	 * class cannot stand in for its namesake in the other.
	 */
	public static final int both = cn.renrira.allways.framework.library.R.id.both;
	public static final int none = cn.renrira.allways.framework.library.R.id.none;
	public static final int choice = cn.renrira.allways.framework.library.R.id.choice;
	public static final int dismiss = cn.renrira.allways.framework.library.R.id.dismiss;
	public static final int left = cn.renrira.allways.framework.library.R.id.left;
	public static final int reveal = cn.renrira.allways.framework.library.R.id.reveal;
	public static final int right = cn.renrira.allways.framework.library.R.id.right;
	
	/**
	 * FloatIdRes repeats the six card and popup fields of this group, and s_auth_webview, under
	 * the same names. It reads them from its own R, so the same caution about unequal values
	 * applies.
	 */
	public static final int card_index_more = cn.renrira.allways.framework.library.R.id.card_index_more;
	public static final int card_index_refresh = cn.renrira.allways.framework.library.R.id.card_index_refresh;
	public static final int card_index_title = cn.renrira.allways.framework.library.R.id.card_index_title;
	public static final int card_wantu_prize = cn.renrira.allways.framework.library.R.id.card_wantu_prize;
	public static final int popup_btn_delete = cn.renrira.allways.framework.library.R.id.popup_btn_delete;
	public static final int popup_btn_settop = cn.renrira.allways.framework.library.R.id.popup_btn_settop;
	public static final int s_auth_webview = cn.renrira.allways.framework.library.R.id.s_auth_webview;
	
	/**
	 * Fields in this last group have no same-named counterpart in FloatIdRes. Among the classes
	 * shown, these are the only constants for these names.
	 */
	public static final int card_news_title = cn.renrira.allways.framework.library.R.id.card_news_title;
	public static final int card_static_imageview = cn.renrira.allways.framework.library.R.id.card_static_imageview;
	public static final int card_wantu_content = cn.renrira.allways.framework.library.R.id.card_wantu_content;
	public static final int card_wantu_des = cn.renrira.allways.framework.library.R.id.card_wantu_des;
	public static final int card_wantu_linear = cn.renrira.allways.framework.library.R.id.card_wantu_linear;
	public static final int card_wantu_open_album = cn.renrira.allways.framework.library.R.id.card_wantu_open_album;
	public static final int card_wantu_select_src = cn.renrira.allways.framework.library.R.id.card_wantu_select_src;
	public static final int s_dialog_more_back = cn.renrira.allways.framework.library.R.id.s_dialog_more_back;
	public static final int s_dialog_more_cancel = cn.renrira.allways.framework.library.R.id.s_dialog_more_cancel;
	public static final int s_dialog_more_xlist = cn.renrira.allways.framework.library.R.id.s_dialog_more_xlist;
	public static final int s_dialog_rapid_cancel = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_cancel;
	public static final int s_dialog_rapid_cope_link = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_cope_link;
	public static final int s_dialog_rapid_douban = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_douban;
	public static final int s_dialog_rapid_more = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_more;
	public static final int s_dialog_rapid_weibo = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_weibo;
	public static final int s_dialog_rapid_weixin_friends = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_weixin_friends;
	public static final int s_dialog_rapid_weixin_timeline = cn.renrira.allways.framework.library.R.id.s_dialog_rapid_weixin_timeline;
	public static final int share_more_item_icon = cn.renrira.allways.framework.library.R.id.share_more_item_icon;
	public static final int share_more_item_text = cn.renrira.allways.framework.library.R.id.share_more_item_text;
}
