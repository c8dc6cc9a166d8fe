package cn.renrira.mshaking.sdk;

/**
 * Integer identifiers referenced by name elsewhere. Fields given a value at their declaration are
 * compile-time constants, so their values are copied into callers at compile time. Changing one
 * requires recompiling every user.
 */
public final class ColorResources {
    public static final int alpha_00 = 2131361804;
    public static final int background = 2131361808;
    public static final int belowpic = 2131361810;
    public static final int belowpic2 = 2131361811;
    public static final int black;
    public static final int black_alpha_50 = 2131361889;
    public static final int blue = 2131361801;
    public static final int gold = 2131361816;
    public static final int gray = 2131361805;
    public static final int gray_btn_disabled;
    public static final int gray_btn_enabled;
    public static final int gray_text;
    public static final int gray_word = 2131361818;
    public static final int green = 2131361814;
    public static final int grey21 = 2131361815;
    public static final int hometabbg = 2131361809;
    public static final int light_orange = 2131361803;
    public static final int lucensy = 2131361798;
    public static final int orange = 2131361800;
    public static final int pop_item_presss = 2131361830;
    public static final int red = 2131361807;
    public static final int s_selector_bottom_text_me_color = 2131361979;
    public static final int s_selector_bottom_text_open_album_color = 2131361980;
    public static final int s_selector_bottom_text_select_pic_color = 2131361981;
    public static final int s_selector_local_delete_text = 2131361982;
    public static final int select_bottom = 2131361819;
    public static final int setting_item_presss = 2131361893;
    public static final int sharebg = 2131361796;
    public static final int tabwiget_background = 2131361795;
    public static final int tag_color1 = 2131361821;
    public static final int tag_color2 = 2131361822;
    public static final int tag_color3 = 2131361823;
    public static final int tag_color4 = 2131361824;
    public static final int tag_color5 = 2131361825;
    public static final int tag_color6 = 2131361826;
    public static final int tag_color7 = 2131361827;
    public static final int tag_color8 = 2131361828;
    public static final int tag_color9 = 2131361829;
    public static final int text_gray = 2131361813;
    public static final int topactionbar = 2131361817;
    public static final int trans = 2131361806;
    public static final int translucence = 2131361794;
    public static final int translucency = 2131361799;
    public static final int transparency = 2131361792;
    public static final int transparent = 2131361802;
    public static final int transparent_background = 2131361812;
    public static final int white = 2131361797;
    public static final int white_alpha_20 = 2131361890;
    public static final int white_text;
    public static final int white_word = 2131361820;

    static {
        black = 2131361793;
        gray_btn_disabled = 2131361891;
        gray_btn_enabled = 2131361892;
        gray_text = 2131361888;
        white_text = 2131361887;
    }
}
