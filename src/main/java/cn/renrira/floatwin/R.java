package cn.renrira.floatwin;

public final class R {
    public static final class anim {
        public static final int cycle = 2130968580;
        public static final int myanim = 2130968589;
    }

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
        public static final int dialog_bg_color = 2131165237;
        public static final int dialog_button_line_color = 2131165240;
        public static final int dialog_button_normal_color = 2131165242;
        public static final int dialog_button_press_color = 2131165241;
        public static final int dialog_button_text_cancel_color = 2131165244;
        public static final int dialog_button_text_ensure_color = 2131165243;
        public static final int dialog_text_color = 2131165239;
        public static final int dialog_title_text_color = 2131165238;
        public static final int float_item_presss = 2131165223;
        public static final int gold = 2131165208;
        public static final int gray = 2131165197;
        public static final int gray_word = 2131165210;
        public static final int green = 2131165206;
        public static final int grey21 = 2131165207;
        public static final int hometabbg = 2131165201;
        public static final int light_orange = 2131165195;
        public static final int lucensy = 2131165190;
        public static final int msearch_default_press = 2131165226;
        public static final int msearch_hotwords_press = 2131165227;
        public static final int notify_transparent_background = 2131165247;
        public static final int orange = 2131165192;
        public static final int pop_item_presss = 2131165222;
        public static final int qihoo_text_normal = 2131165235;
        public static final int quick_msearch_item_bg = 2131165248;
        public static final int red = 2131165199;
        public static final int search_frame_bg = 2131165228;
        public static final int search_local_list_item_open_p = 2131165229;
        public static final int search_local_list_item_text = 2131165230;
        public static final int select_bottom = 2131165211;
        public static final int sharebg = 2131165188;
        public static final int speech_dialog_card_background = 2131165245;
        public static final int speech_dialog_card_text = 2131165246;
        public static final int sugesstion_list_item_normal = 2131165225;
        public static final int sugesstion_list_item_press = 2131165224;
        public static final int sugesstion_list_text_color = 2131165231;
        public static final int sugesstion_local_list_clean_text_color = 2131165233;
        public static final int sugesstion_local_list_text_color = 2131165232;
        public static final int sugesstion_local_list_tip_text_color = 2131165234;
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
        public static final int title_bar_back_press = 2131165236;
        public static final int topactionbar = 2131165209;
        public static final int trans = 2131165198;
        public static final int translucence = 2131165186;
        public static final int translucency = 2131165191;
        public static final int transparency = 2131165184;
        public static final int transparent = 2131165194;
        public static final int transparent_background = 2131165204;
        public static final int white = 2131165189;
        public static final int white_word = 2131165212;
        public static final int suggestion_quick_search_press = 2131168768;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230722;
        public static final int activity_vertical_margin = 2131230723;
        public static final int dialog_message_text_size = 2131230738;
        public static final int msearch_card_list_item_margin = 2131230720;
        public static final int msearch_card_wantu_margin = 2131230721;
        public static final int msearch_search_bar_after_margin_top = 2131230726;
        public static final int msearch_search_history_item_arrow_padding = 2131230736;
        public static final int msearch_search_history_item_font_size = 2131230734;
        public static final int msearch_search_history_item_height = 2131230733;
        public static final int msearch_search_history_item_ic_padding = 2131230737;
        public static final int msearch_search_history_list_margin = 2131230735;
        public static final int msearch_search_list_margin = 2131230727;
        public static final int msearch_search_local_icon_width_height = 2131230732;
        public static final int msearch_search_local_open_btn_height = 2131230728;
        public static final int msearch_search_local_open_btn_width = 2131230731;
        public static final int msearch_search_local_open_title_font_size = 2131230729;
        public static final int msearch_sugesstion_local_list_desc_font_size = 2131230730;
        public static final int notify_notification_snippet = 2131230725;
        public static final int notify_notification_title = 2131230724;
        public static final int search_result_top_edit_height = 2131230739;
        public static final int search_result_top_edit_text_height = 2131230740;
        public static final int setting_item_height = 2131230742;
        public static final int setting_item_margin_left = 2131230743;
        public static final int setting_item_padding_right = 2131230741;
    }

    public static final class drawable {
        public static final int apk_icon = 2130837509;
        public static final int card_news_more = 2130837545;
        public static final int edittext_logo = 2130837607;
        public static final int float_item_selector = 2130837620;
        public static final int float_progress_gray = 2130837621;
        public static final int float_send_pic = 2130837622;
        public static final int float_small_pic = 2130837623;
        public static final int ic_close = 2130837694;
        public static final int ic_launcher = 2130837703;
        public static final int ic_magnify = 2130837706;
        public static final int ic_search = 2130837710;
        public static final int ic_voice = 2130837714;
        public static final int loading = 2130837736;
        public static final int loading_bg = 2130837746;
        public static final int loading_icon = 2130837748;
        public static final int msearch_ic_arrow = 2130837782;
        public static final int msearch_sugesstion_selector = 2130837785;
        public static final int notification_small_icon = 2130837816;
        public static final int notify_big_picture = 2130837817;
        public static final int notify_fantasy = 2130837818;
        public static final int notify_logo24 = 2130837819;
        public static final int notify_msearch_default_app = 2130837820;
        public static final int notify_msearch_divider = 2130837821;
        public static final int pop_add_bean_bg = 2130837839;
        public static final int pop_item_selector = 2130837840;
        public static final int quick_msearch_item_bg = 2130837864;
        public static final int s_card_refresh_normal = 2130837902;
        public static final int search = 2130837982;
        public static final int search_box_notification = 2130837984;
        public static final int search_line = 2130837985;
        public static final int search_qr = 2130837987;
        public static final int search_view_cursor = 2130837990;
        public static final int set = 2130837999;
        public static final int setting_item_opposite_selector = 2130838000;
        public static final int so360 = 2130838012;
        public static final int sugesstion_selector = 2130838022;
        public static final int v5_progress_horizontal_green = 2130838051;
        public static final int voice = 2130838057;
        public static final int wantu_prize = 2130838062;
        public static final int divider = 2130841088;
        public static final int float_message_left = 2130841089;
        public static final int float_message_right = 2130841090;
        public static final int ic_history = 2130841091;
        public static final int ic_search_dimcode1 = 2130841092;
        public static final int ic_up = 2130841093;
        public static final int notification_refresh = 2130841094;
        public static final int quick_msearch_corner = 2130841095;
        public static final int quick_msearch_suggest_title_corner = 2130841096;
        public static final int suggestion_quick_search = 2130841097;
        public static final int video_loading = 2130841098;
        public static final int video_loading_bg = 2130841099;
        public static final int video_loading_icon = 2130841100;
    }

    public static final class id {
        public static final int Imageview_moview = 2131100152;
        public static final int Layout_notification5 = 2131100151;
        public static final int Layout_notify_msearch = 2131100095;
        public static final int RelativeLayout_notify_msearch = 2131100096;
        public static final int TextView_content = 2131100153;
        public static final int action_settings = 2131100449;
        public static final int big_window_layout = 2131099966;
        public static final int both = 2131099649;
        public static final int card_index_more = 2131099918;
        public static final int card_index_refresh = 2131099919;
        public static final int card_index_title = 2131099917;
        public static final int card_wantu_prize = 2131099920;
        public static final int choice = 2131099654;
        public static final int container = 2131099762;
        public static final int dismiss = 2131099653;
        public static final int floatwebview = 2131099967;
        public static final int left = 2131099651;
        public static final int model1_content_layout = 2131100033;
        public static final int model1_icon = 2131100032;
        public static final int model1_icon_layout = 2131100031;
        public static final int model1_snippet = 2131100037;
        public static final int model1_time = 2131100035;
        public static final int model1_title = 2131100036;
        public static final int model1_title_layout = 2131100034;
        public static final int model2_content = 2131100041;
        public static final int model2_content_layout = 2131100040;
        public static final int model2_icon = 2131100039;
        public static final int model2_icon_layout = 2131100038;
        public static final int model2_subscript = 2131100042;
        public static final int model3_bg = 2131100043;
        public static final int model3_content_icon = 2131100048;
        public static final int model3_content_layout = 2131100045;
        public static final int model3_icon = 2131100044;
        public static final int model3_snippet = 2131100051;
        public static final int model3_snippet_layout = 2131100050;
        public static final int model3_time = 2131100047;
        public static final int model3_title = 2131100049;
        public static final int model3_title_layout = 2131100046;
        public static final int model4_bg = 2131100052;
        public static final int model4_icon = 2131100053;
        public static final int model4_snippet = 2131100055;
        public static final int model4_subscript = 2131100058;
        public static final int model4_subscript_icon = 2131100057;
        public static final int model4_subscript_layout = 2131100056;
        public static final int model4_title_layout = 2131100054;
        public static final int msearch_logo = 2131100097;
        public static final int none = 2131099648;
        public static final int notificationImage = 2131100090;
        public static final int notificationPercent = 2131100093;
        public static final int notificationPercentNew = 2131100094;
        public static final int notificationProgress = 2131100092;
        public static final int notificationTitle = 2131100091;
        public static final int notify_start_float_window = 2131100101;
        public static final int notify_update_file = 2131100102;
        public static final int popup_btn_delete = 2131099922;
        public static final int popup_btn_settop = 2131099921;
        public static final int quick_search_cancel_btn = 2131100137;
        public static final int quick_search_view = 2131099763;
        public static final int quick_search_view_btn = 2131100136;
        public static final int quick_search_view_clean = 2131100134;
        public static final int quick_search_view_edit = 2131100132;
        public static final int quick_search_view_edit_layout = 2131100130;
        public static final int quick_search_view_logo = 2131100133;
        public static final int quick_search_view_right_layout = 2131100131;
        public static final int quick_search_voice_btn = 2131100135;
        public static final int quick_suggestion_listview = 2131099764;
        public static final int quick_suggestion_setting = 2131100139;
        public static final int quick_suggestion_title_text = 2131100138;
        public static final int reveal = 2131099652;
        public static final int right = 2131099650;
        public static final int s_auth_webview = 2131100226;
        public static final int search_360logo = 2131100098;
        public static final int setting_logo = 2131100100;
        public static final int small = 2131099969;
        public static final int small_window_layout = 2131099968;
        public static final int sugesstion_add = 2131100298;
        public static final int sugesstion_list_img = 2131100297;
        public static final int sugesstion_list_title = 2131100296;
        public static final int voice_logo = 2131100099;
        public static final int Imageview_logo = 2131103232;
        public static final int Layout_notify_msearch_big = 2131103233;
        public static final int RelativeLayout_notify_msearch_hotword = 2131103234;
        public static final int TextView_notify_hotword_1 = 2131103235;
        public static final int TextView_notify_hotword_2 = 2131103236;
        public static final int button_split1 = 2131103237;
        public static final int code_logo = 2131103238;
        public static final int code_logo_layout = 2131103239;
        public static final int code_logo_split = 2131103240;
        public static final int divider = 2131103241;
        public static final int float_window_message_left = 2131103242;
        public static final int float_window_message_right = 2131103243;
        public static final int notification_msearch_hotword_layout = 2131103244;
        public static final int notification_refresh_hotword = 2131103245;
        public static final int quick_button_split = 2131103246;
        public static final int quick_search_code_btn = 2131103247;
        public static final int quick_search_web_view = 2131103248;
        public static final int small_window_msg_layout = 2131103249;
        public static final int sug_history_del_img = 2131103250;
        public static final int sug_history_img = 2131103251;
        public static final int sug_history_title = 2131103252;
        public static final int sugess_clean_text = 2131103253;
    }

    public static final class layout {
        public static final int activity_quick_search = 2130903051;
        public static final int core_card_index_title = 2130903085;
        public static final int core_popup_cardbean = 2130903086;
        public static final int core_prize_textview = 2130903087;
        public static final int float_window_big = 2130903102;
        public static final int float_window_small = 2130903103;
        public static final int model1_view = 2130903118;
        public static final int model2_view = 2130903119;
        public static final int model3_view = 2130903120;
        public static final int model4_view = 2130903121;
        public static final int notification_msearch = 2130903130;
        public static final int notify_activity_main = 2130903131;
        public static final int quick_search_view_edit = 2130903138;
        public static final int quick_suggestion_list_title = 2130903139;
        public static final int remoteview_notification = 2130903142;
        public static final int s_shaking_auth = 2130903157;
        public static final int sugesstion_list_item = 2130903181;
        public static final int v5_notification_download = 2130903190;
        public static final int web_view = 2130903201;
    }

    public static final class menu {
        public static final int main = 2131689473;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int card_top = 2131296257;
        public static final int card_wantu_prize = 2131296260;
        public static final int cancel = 2131296295;
        public static final int delete = 2131296258;
        public static final int hotwords = 2131296294;
        public static final int image_description = 2131296297;
        public static final int more = 2131296259;
        public static final int no_function_can_open_this_file = 2131296262;
        public static final int notify_action_settings = 2131296264;
        public static final int notify_app_name = 2131296263;
        public static final int notify_connect_sucess = 2131296281;
        public static final int notify_display_float_title = 2131296290;
        public static final int notify_error_connect = 2131296284;
        public static final int notify_model1_snippet = 2131296267;
        public static final int notify_model1_time = 2131296266;
        public static final int notify_model1_title = 2131296265;
        public static final int notify_model2_content = 2131296268;
        public static final int notify_model2_subscript = 2131296269;
        public static final int notify_model3_snippet = 2131296271;
        public static final int notify_model3_title = 2131296270;
        public static final int notify_model4_snippet = 2131296272;
        public static final int notify_msearch_float_close = 2131296274;
        public static final int notify_msearch_float_open = 2131296273;
        public static final int notify_msearch_only_desk_close = 2131296276;
        public static final int notify_msearch_only_desk_open = 2131296275;
        public static final int notify_msearch_push_close = 2131296278;
        public static final int notify_msearch_push_open = 2131296277;
        public static final int notify_nonetwork = 2131296282;
        public static final int notify_only_desk_title = 2131296289;
        public static final int notify_over1 = 2131296280;
        public static final int notify_push_title = 2131296288;
        public static final int notify_quick_message_ticket = 2131296296;
        public static final int notify_repeat = 2131296283;
        public static final int notify_retry_connect = 2131296279;
        public static final int set_float_win = 2131296291;
        public static final int set_push = 2131296292;
        public static final int set_quick_search = 2131296293;
        public static final int v5_download_failed = 2131296287;
        public static final int v5_download_success_click_and_update = 2131296285;
        public static final int v5_downloading = 2131296286;
        public static final int wantu_name = 2131296261;
        public static final int quick_search = 2131299840;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int DIALOG_TRANSPARENCY = 2131361794;
        public static final int NotificationText = 2131361796;
        public static final int NotificationTitle = 2131361797;
        public static final int QihooProgressbarFooter = 2131361795;
        public static final int title = 2131361798;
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

    public static final class xml {
        public static final int config = 2131034112;
    }

}
