/*
 * Copies int constants from the same-named fields of the framework library's R.layout, with no
 * logic or state. Each line compiles only while that field exists, so renaming the field there
 * means renaming the reference here.
 */
package cn.renrira.a.a;

public final class LayoutRes {
	public static final int core_card_index_title = cn.renrira.allways.framework.library.R.layout.core_card_index_title;
	public static final int core_popup_cardbean = cn.renrira.allways.framework.library.R.layout.core_popup_cardbean;
	public static final int core_popup_save_image = cn.renrira.allways.framework.library.R.layout.core_popup_save_image;
	public static final int core_prize_textview = cn.renrira.allways.framework.library.R.layout.core_prize_textview;
	public static final int s_shaking_auth = cn.renrira.allways.framework.library.R.layout.s_shaking_auth;

	/**
	 * The blank line only splits the fields into two groups; both groups read the same R.layout in
	 * the same way.
	 */
	public static final int card_item_wantu = cn.renrira.allways.framework.library.R.layout.card_item_wantu;
	public static final int s_dialog_more = cn.renrira.allways.framework.library.R.layout.s_dialog_more;
	public static final int s_dialog_more_list_item = cn.renrira.allways.framework.library.R.layout.s_dialog_more_list_item;
	public static final int s_dialog_rapid = cn.renrira.allways.framework.library.R.layout.s_dialog_rapid;
	public static final int s_progress_dialog = cn.renrira.allways.framework.library.R.layout.s_progress_dialog;
}
