/*
 * Re-exports the library's R.color resource ids as public static final ints, so other code can
 * name every color through one class. Most fields take their value in the declaration. Five fields
 * are blank finals (black, gray_btn_disabled, gray_btn_enabled, gray_text and white_text), and the
 * static block assigns them once, when the class is initialized.
 */
package cn.renrira.mshaking.sdk;

public final class ColorResources {
    /**
     * Each value is an Android resource id, not an ARGB color, and must be resolved through
     * Resources or ContextCompat before it is drawn.
     */
    public static final int alpha_00 = R.color.alpha_00;
    public static final int background = R.color.background;
    public static final int belowpic = R.color.belowpic;
    public static final int belowpic2 = R.color.belowpic2;
    /**
     * Blank final: it has no initializer here, so the static block below must assign it exactly
     * once or the class fails to compile.
     */
    public static final int black;
    public static final int black_alpha_50 = R.color.black_alpha_50;
    public static final int blue = R.color.blue;
    public static final int gold = R.color.gold;
    public static final int gray = R.color.gray;
    /**
     * Like black, this and the next two fields get their ids in the static block, not in the
     * declaration.
     */
    public static final int gray_btn_disabled;
    public static final int gray_btn_enabled;
    public static final int gray_text;
    public static final int gray_word = R.color.gray_word;
    public static final int green = R.color.green;
    public static final int grey21 = R.color.grey21;
    public static final int hometabbg = R.color.hometabbg;
    public static final int light_orange = R.color.light_orange;
    public static final int lucensy = R.color.lucensy;
    public static final int orange = R.color.orange;
    public static final int pop_item_presss = R.color.pop_item_presss;
    public static final int red = R.color.red;
    public static final int s_selector_bottom_text_me_color = R.color.s_selector_bottom_text_me_color;
    public static final int s_selector_bottom_text_open_album_color = R.color.s_selector_bottom_text_open_album_color;
    public static final int s_selector_bottom_text_select_pic_color = R.color.s_selector_bottom_text_select_pic_color;
    public static final int s_selector_local_delete_text = R.color.s_selector_local_delete_text;
    public static final int select_bottom = R.color.select_bottom;
    public static final int setting_item_presss = R.color.setting_item_presss;
    public static final int sharebg = R.color.sharebg;
    public static final int tabwiget_background = R.color.tabwiget_background;
    public static final int tag_color1 = R.color.tag_color1;
    public static final int tag_color2 = R.color.tag_color2;
    public static final int tag_color3 = R.color.tag_color3;
    public static final int tag_color4 = R.color.tag_color4;
    public static final int tag_color5 = R.color.tag_color5;
    public static final int tag_color6 = R.color.tag_color6;
    public static final int tag_color7 = R.color.tag_color7;
    public static final int tag_color8 = R.color.tag_color8;
    public static final int tag_color9 = R.color.tag_color9;
    public static final int text_gray = R.color.text_gray;
    public static final int topactionbar = R.color.topactionbar;
    public static final int trans = R.color.trans;
    public static final int translucence = R.color.translucence;
    public static final int translucency = R.color.translucency;
    public static final int transparency = R.color.transparency;
    public static final int transparent = R.color.transparent;
    public static final int transparent_background = R.color.transparent_background;
    public static final int white = R.color.white;
    public static final int white_alpha_20 = R.color.white_alpha_20;
    /**
     * Last blank final; it is assigned in the static block together with black and the gray
     * entries.
     */
    public static final int white_text;
    public static final int white_word = R.color.white_word;

    static {
        // Each blank final declared above needs exactly one assignment here. Dropping a line is a
        // compile error, and a second assignment to the same field is also rejected.
        black = R.color.black;
        gray_btn_disabled = R.color.gray_btn_disabled;
        gray_btn_enabled = R.color.gray_btn_enabled;
        gray_text = R.color.gray_text;
        white_text = R.color.white_text;
    }
}
