/*
 * Gathers int constants for the floatwin package, each copied from the field of the same name in
 * R.color. There is no logic, state or call order, and the class only gives other code one place
 * to refer to these values. Each line compiles only while its R.color field exists.
 */
package cn.renrira.floatwin;

/**
 * Color ids read from this package's own R, because R is not imported, and not from the framework
 * library's R used by the cn.renrira.a.a classes. The values follow whatever the resource build
 * assigns.
 */
public final class FloatColorRes {
	/**
	 * Names that read alike, such as transparency, translucence, translucency, trans, transparent
	 * and alpha_00, are separate R.color fields and separate constants here. Code must pick the
	 * exact one it means, because each has its own field and editing one leaves the others as they
	 * were.
	 */
	public static final int transparency = R.color.transparency;
	public static final int translucence = R.color.translucence;
	public static final int sharebg = R.color.sharebg;
	public static final int tabwiget_background = R.color.tabwiget_background;
	public static final int white = R.color.white;
	public static final int translucency = R.color.translucency;
	public static final int lucensy = R.color.lucensy;
	public static final int trans = R.color.trans;
	public static final int transparent = R.color.transparent;
	public static final int grey21 = R.color.grey21;
	public static final int blue = R.color.blue;
	public static final int orange = R.color.orange;
	public static final int red = R.color.red;
	public static final int gold = R.color.gold;
	public static final int light_orange = R.color.light_orange;
	/**
	 * gray and grey21 are two distinct fields; the spelling decides which value a caller gets.
	 */
	public static final int gray = R.color.gray;
	public static final int black = R.color.black;
	public static final int text_gray = R.color.text_gray;
	public static final int green = R.color.green;
	public static final int transparent_background = R.color.transparent_background;
	public static final int belowpic = R.color.belowpic;
	public static final int belowpic2 = R.color.belowpic2;
	public static final int hometabbg = R.color.hometabbg;
	public static final int background = R.color.background;
	public static final int gray_word = R.color.gray_word;
	public static final int select_bottom = R.color.select_bottom;
	public static final int topactionbar = R.color.topactionbar;
	public static final int tag_color1 = R.color.tag_color1;
	public static final int tag_color2 = R.color.tag_color2;
	public static final int tag_color3 = R.color.tag_color3;
	public static final int tag_color4 = R.color.tag_color4;
	public static final int tag_color5 = R.color.tag_color5;
	public static final int tag_color6 = R.color.tag_color6;
	public static final int tag_color7 = R.color.tag_color7;
	public static final int tag_color8 = R.color.tag_color8;
	public static final int tag_color9 = R.color.tag_color9;
	/**
	 * The right-hand name must match the R.color field exactly, spelling included, as with
	 * pop_item_presss here and the sugesstion entries below. The left-hand name is only this
	 * class's label, so changing it affects its callers but not what it reads.
	 */
	public static final int pop_item_presss = R.color.pop_item_presss;
	public static final int white_word = R.color.white_word;
		/**
		 * The deeper indent marks no nesting; these fields belong to the class just like those
		 * above.
		 */
		public static final int sugesstion_list_item_press = R.color.sugesstion_list_item_press;
		public static final int sugesstion_list_item_normal = R.color.sugesstion_list_item_normal;
		public static final int suggestion_quick_search_press = R.color.suggestion_quick_search_press;
		public static final int msearch_default_press = R.color.msearch_default_press;
		public static final int msearch_hotwords_press = R.color.msearch_hotwords_press;
		public static final int search_frame_bg = R.color.search_frame_bg;
		public static final int search_local_list_item_open_p = R.color.search_local_list_item_open_p;
		public static final int search_local_list_item_text = R.color.search_local_list_item_text;
		public static final int sugesstion_list_text_color = R.color.sugesstion_list_text_color;
		public static final int qihoo_text_normal = R.color.qihoo_text_normal;
		public static final int title_bar_back_press = R.color.title_bar_back_press;
		/**
		 * Each part of a dialog has its own constant. Code that uses dialog_text_color is
		 * therefore not affected when dialog_title_text_color or one of the button colors changes.
		 */
		public static final int dialog_bg_color = R.color.dialog_bg_color;
		public static final int dialog_title_text_color = R.color.dialog_title_text_color;
		public static final int dialog_text_color = R.color.dialog_text_color;
		public static final int dialog_button_line_color = R.color.dialog_button_line_color;
		public static final int dialog_button_press_color = R.color.dialog_button_press_color;
		public static final int dialog_button_normal_color = R.color.dialog_button_normal_color;
		public static final int dialog_button_text_ensure_color = R.color.dialog_button_text_ensure_color;
		public static final int dialog_button_text_cancel_color = R.color.dialog_button_text_cancel_color;
		public static final int sugesstion_local_list_tip_text_color = R.color.sugesstion_local_list_tip_text_color;
		public static final int speech_dialog_card_background = R.color.speech_dialog_card_background;
		public static final int speech_dialog_card_text = R.color.speech_dialog_card_text;
		public static final int notify_transparent_background = R.color.notify_transparent_background;
		public static final int quick_msearch_item_bg = R.color.quick_msearch_item_bg;
		public static final int alpha_00 = R.color.alpha_00;
		public static final int float_item_presss = R.color.float_item_presss;
	

}
