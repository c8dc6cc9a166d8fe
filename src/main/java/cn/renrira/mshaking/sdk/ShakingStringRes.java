package cn.renrira.mshaking.sdk;

/**
 * String resource ids for the SDK's UI text. These are compile-time constants, so Java copies
 * their values into every class that reads them. After changing a value, recompile all users, or
 * they keep showing the text for the old number.
 */
public final class ShakingStringRes {
    public static final int s_fudu_small = 0x7f07009e;
    public static final int s_fudu_big = 0x7f07009f;
    public static final int s_touch_easter_eggs = 0x7f07009d;
    public static final int save_img_from_webview = 0x7f070003;
    public static final int delete = 0x7f070004;
    public static final int more = 0x7f070005;
    public static final int s_cope_link = 0x7f07008c;
    public static final int card_wantu_prize = 0x7f070006;
    public static final int wantu_name = 0x7f070007;
    public static final int app_name = 0x7f070000;
    public static final int card_top = 0x7f070002;
    public static final int no_function_can_open_this_file = 0x7f070001;

    /**
     * Share and sign-in texts. Declaration order does not follow value order: the weibo result ids
     * sit apart from the other share results. Never derive one id from a neighbour by arithmetic.
     */
    public static final int s_wantu_sdk_name = 0x7f07006a;
    public static final int s_done = 0x7f07006f;
    public static final int s_backup = 0x7f070071;
    public static final int s_album = 0x7f070070;
    public static final int s_share = 0x7f07006e;
    public static final int s_auth_failed = 0x7f07008a;
    public static final int s_auth_cancel = 0x7f07008b;
    public static final int s_check_weixin_is_installed = 0x7f070086;
    public static final int s_my_pic = 0x7f07008e;
    public static final int s_me = 0x7f07008d;
    public static final int s_find_pic = 0x7f07008f;
    public static final int s_share_more = 0x7f070080;
    public static final int s_share_cope_link = 0x7f07007f;
    public static final int s_share_douban = 0x7f07007e;
    public static final int s_share_weibo = 0x7f07007d;
    public static final int s_share_qzone = 0x7f07007c;
    public static final int s_share_qq = 0x7f07007b;
    public static final int s_share_weixin_timeline = 0x7f070079;
    public static final int s_share_weixin_friends = 0x7f07007a;
    public static final int s_share_title = 0x7f070081;
    public static final int s_share_static_summary = 0x7f070083;
    public static final int s_share_summary = 0x7f070082;
    public static final int s_share_weibo_summary = 0x7f070084;
    public static final int s_share_weibo_static_summary = 0x7f070085;
    public static final int s_share_failed = 0x7f070088;
    public static final int s_share_success = 0x7f070087;
    public static final int s_share_cancel = 0x7f070089;
    public static final int s_share_weibo_success = 0x7f0700bc;
    public static final int s_share_weibo_failed = 0x7f0700bd;
    public static final int s_share_weibo_cancel = 0x7f0700be;
    public static final int card_default_pic_params = 0x7f0700bb;

    /**
     * Each str1/str2 pair has consecutive values, with str1 the lower one. For example,
     * s_save_str1 is 0x7f0700ab and s_save_str2 is 0x7f0700ac.
     */
    public static final int s_config_str1 = 0x7f0700b1;
    public static final int s_config_str2 = 0x7f0700b2;
    public static final int s_move_str1 = 0x7f0700af;
    public static final int s_move_str2 = 0x7f0700b0;
    public static final int s_wantu_str1 = 0x7f0700ad;
    public static final int s_wantu_str2 = 0x7f0700ae;
    public static final int s_save_str1 = 0x7f0700ab;
    public static final int s_save_str2 = 0x7f0700ac;
    public static final int s_finish_str1 = 0x7f0700a9;
    public static final int s_finish_str2 = 0x7f0700aa;
    public static final int s_shake_mobile = 0x7f0700a8;
    public static final int s_browse_and_page = 0x7f0700a7;
    public static final int s_local_list_nopic = 0x7f070095;
    public static final int s_pic_title_default = 0x7f070098;
    public static final int s_pic_invalid_path = 0x7f07009a;
    public static final int s_pic_pic_failed = 0x7f070099;
    public static final int s_upload_pic_fail = 0x7f070092;
    public static final int s_upload_pic_suc = 0x7f070091;
    public static final int s_delete_pic = 0x7f070090;
    public static final int s_play_pic_gai = 0x7f07009c;
    public static final int s_addbobo_to_max = 0x7f070094;
    public static final int s_local_list_nopic_to_delete = 0x7f070096;
    public static final int s_picture_loading = 0x7f070097;
    public static final int s_upload_pic_cancel = 0x7f070093;
    public static final int s_play_pic = 0x7f07009b;
    public static final int s_pic_store_suc = 0x7f0700a3;
    public static final int s_pic_store_suc_album = 0x7f0700a4;
    public static final int s_pic_store_failed = 0x7f0700a5;
    public static final int s_sdcard_in_invalid = 0x7f0700a6;
    public static final int s_loading = 0x7f0700ba;
    public static final int s_cancel = 0x7f07006c;
    public static final int s_delete_point = 0x7f0700a1;
    public static final int s_add_point = 0x7f0700a0;
    public static final int s_shaking_points_limit = 0x7f0700a2;
    public static final int s_request_failed = 0x7f0700b7;
    public static final int s_network_is_invalid = 0x7f0700b9;
    public static final int s_network_connect_error = 0x7f0700b8;
    public static final int s_refresh_failed = 0x7f0700b3;
    public static final int s_loadmore_failed = 0x7f0700b4;
    public static final int s_back = 0x7f07006d;
    public static final int s_delete = 0x7f070072;
    public static final int s_confirm = 0x7f07006b;


    /**
     * Header and footer hints for the pull-to-refresh list. footer_hint_normal has a lower value
     * than footer_hint_ready, although it is declared after it.
     */
    public static final int s_xlistview_header_hint_normal = 0x7f070073;
    public static final int s_xlistview_header_hint_ready = 0x7f070074;
    public static final int s_xlistview_header_hint_loading = 0x7f070075;
    public static final int s_xlistview_footer_hint_ready = 0x7f070077;
    public static final int s_xlistview_footer_hint_normal = 0x7f070076;
    public static final int s_xlistview_footer_hint_loading = 0x7f070078;

    /**
     * Texts shown when a refresh or a load-more returns nothing further.
     */
    public static final int s_no_more_new_data = 0x7f0700b5;
    public static final int s_no_more_data = 0x7f0700b6;
}
