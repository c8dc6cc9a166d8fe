/*
 * Copies int constants from the same-named fields of
 * cn.renrira.allways.framework.library.R.drawable, one constant per field. The class holds no
 * other state or logic, and other code can refer to these values through this class's name. A new
 * line here needs a matching field in that R.drawable, or it will not compile.
 */
package cn.renrira.a.a;

public final class DrawableRes {
	/**
	 * FloatDrawableRes also has apk_icon and several other same-named fields, but it reads them
	 * from the floatwin package's own R. The two classes' values therefore need not be equal.
	 */
	public static final int apk_icon = cn.renrira.allways.framework.library.R.drawable.apk_icon;
	public static final int card_news_more = cn.renrira.allways.framework.library.R.drawable.card_news_more;
	public static final int loading = cn.renrira.allways.framework.library.R.drawable.loading;
	public static final int loading_bg = cn.renrira.allways.framework.library.R.drawable.loading_bg;
	public static final int loading_icon = cn.renrira.allways.framework.library.R.drawable.loading_icon;
	public static final int pop_add_bean_bg = cn.renrira.allways.framework.library.R.drawable.pop_add_bean_bg;
	public static final int pop_item_selector = cn.renrira.allways.framework.library.R.drawable.pop_item_selector;
	public static final int s_card_refresh_normal = cn.renrira.allways.framework.library.R.drawable.s_card_refresh_normal;
	public static final int video_loading = cn.renrira.allways.framework.library.R.drawable.video_loading;
	public static final int video_loading_bg = cn.renrira.allways.framework.library.R.drawable.video_loading_bg;
	public static final int video_loading_icon = cn.renrira.allways.framework.library.R.drawable.video_loading_icon;
	public static final int wantu_prize = cn.renrira.allways.framework.library.R.drawable.wantu_prize;
	public static final int card_wantu_default = cn.renrira.allways.framework.library.R.drawable.card_wantu_default;
	public static final int default_download_tmp = cn.renrira.allways.framework.library.R.drawable.default_download_tmp;
	public static final int s_icon_bobo_shape = cn.renrira.allways.framework.library.R.drawable.s_icon_bobo_shape;
	public static final int s_icon_quater_shape = cn.renrira.allways.framework.library.R.drawable.s_icon_quater_shape;
	public static final int wantu_launcher = cn.renrira.allways.framework.library.R.drawable.wantu_launcher;
}
