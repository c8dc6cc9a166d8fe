package cn.renrira.android.core;

public final class R {
    public static final class attr {
        public static final int swipeActionLeft = 2130771976;
        public static final int swipeActionRight = 2130771977;
        public static final int swipeAnimationTime = 2130771969;
        public static final int swipeBackView = 2130771974;
        public static final int swipeCloseAllItemsWhenMoveList = 2130771972;
        public static final int swipeDrawableChecked = 2130771978;
        public static final int swipeDrawableUnchecked = 2130771979;
        public static final int swipeFrontView = 2130771973;
        public static final int swipeMode = 2130771975;
        public static final int swipeOffsetLeft = 2130771970;
        public static final int swipeOffsetRight = 2130771971;
        public static final int swipeOpenOnLongPress = 2130771968;
    }

    public static final class color {
        public static final int alpha_00 = 2131165196;
        public static final int background = 2131165200;
        public static final int belowpic = 2131165202;
        public static final int belowpic2 = 2131165203;
        public static final int black = 2131165185;
        public static final int blue = 2131165193;
        public static final int gold = 2131165208;
        public static final int gray = 2131165197;
        public static final int gray_word = 2131165210;
        public static final int green = 2131165206;
        public static final int grey21 = 2131165207;
        public static final int hometabbg = 2131165201;
        public static final int light_orange = 2131165195;
        public static final int lucensy = 2131165190;
        public static final int orange = 2131165192;
        public static final int pop_item_presss = 2131165222;
        public static final int red = 2131165199;
        public static final int select_bottom = 2131165211;
        public static final int sharebg = 2131165188;
        public static final int tabwiget_background = 2131165187;
        public static final int tag_color1 = 2131165213;
        public static final int tag_color2 = 2131165214;
        public static final int tag_color3 = 2131165215;
        public static final int tag_color4 = 2131165216;
        public static final int tag_color5 = 2131165217;
        public static final int tag_color6 = 2131165218;
        public static final int tag_color7 = 2131165219;
        public static final int tag_color8 = 2131165220;
        public static final int tag_color9 = 2131165221;
        public static final int text_gray = 2131165205;
        public static final int topactionbar = 2131165209;
        public static final int trans = 2131165198;
        public static final int translucence = 2131165186;
        public static final int translucency = 2131165191;
        public static final int transparency = 2131165184;
        public static final int transparent = 2131165194;
        public static final int transparent_background = 2131165204;
        public static final int white = 2131165189;
        public static final int white_word = 2131165212;
    }

    public static final class dimen {
        public static final int msearch_card_list_item_margin = 2131230720;
        public static final int msearch_card_wantu_margin = 2131230721;
    }

    public static final class drawable {
        public static final int apk_icon = 2130837509;
        public static final int card_news_more = 2130837545;
        public static final int loading = 2130837736;
        public static final int loading_bg = 2130837746;
        public static final int loading_icon = 2130837748;
        public static final int pop_add_bean_bg = 2130837839;
        public static final int pop_item_selector = 2130837840;
        public static final int s_card_refresh_normal = 2130837902;
        public static final int wantu_prize = 2130838062;
    }

    public static final class id {
        public static final int both = 2131099649;
        public static final int card_index_more = 2131099918;
        public static final int card_index_refresh = 2131099919;
        public static final int card_index_title = 2131099917;
        public static final int card_wantu_prize = 2131099920;
        public static final int choice = 2131099654;
        public static final int dismiss = 2131099653;
        public static final int left = 2131099651;
        public static final int none = 2131099648;
        public static final int popup_btn_delete = 2131099922;
        public static final int popup_btn_settop = 2131099921;
        public static final int reveal = 2131099652;
        public static final int right = 2131099650;
        public static final int s_auth_webview = 2131100226;
    }

    public static final class layout {
        public static final int core_card_index_title = 2130903085;
        public static final int core_popup_cardbean = 2130903086;
        public static final int core_prize_textview = 2130903087;
        public static final int s_shaking_auth = 2130903157;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int card_top = 2131296257;
        public static final int card_wantu_prize = 2131296260;
        public static final int delete = 2131296258;
        public static final int more = 2131296259;
        public static final int wantu_name = 2131296261;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int DIALOG_TRANSPARENCY = 2131361794;
        public static final int QihooProgressbarFooter = 2131361795;
    }

    public static final class styleable {
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int[] SwipeListView = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
    }

}
