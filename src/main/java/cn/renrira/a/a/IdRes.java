package cn.renrira.a.a;

public final class IdRes {
	/**
	 * These view ids are read from the framework library's R.id, not from the floatwin R. Renaming
	 * or removing an id there breaks compilation here.
	 */
	public static final int both = cn.renrira.allways.framework.library.R.id.both;
	public static final int none = cn.renrira.allways.framework.library.R.id.none;
	public static final int choice = cn.renrira.allways.framework.library.R.id.choice;
	public static final int dismiss = cn.renrira.allways.framework.library.R.id.dismiss;
	public static final int left = cn.renrira.allways.framework.library.R.id.left;
	public static final int reveal = cn.renrira.allways.framework.library.R.id.reveal;
	public static final int right = cn.renrira.allways.framework.library.R.id.right;
	
	/**
	 * The card, popup and auth webview ids come from the same framework R.id as the group above.
	 */
	public static final int card_index_more = cn.renrira.allways.framework.library.R.id.card_index_more;
	public static final int card_index_refresh = cn.renrira.allways.framework.library.R.id.card_index_refresh;
	public static final int card_index_title = cn.renrira.allways.framework.library.R.id.card_index_title;
	public static final int card_wantu_prize = cn.renrira.allways.framework.library.R.id.card_wantu_prize;
	public static final int popup_btn_delete = cn.renrira.allways.framework.library.R.id.popup_btn_delete;
	public static final int popup_btn_settop = cn.renrira.allways.framework.library.R.id.popup_btn_settop;
	public static final int s_auth_webview = cn.renrira.allways.framework.library.R.id.s_auth_webview;
	
}
