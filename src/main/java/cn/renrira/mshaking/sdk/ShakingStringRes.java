/*
 * Gathers string resource ids under public int constants, so callers can name them through a
 * single class. Almost every value is read from this package's generated R class, except
 * save_img_from_webview, which reads cn.renrira.msearch.R. Each constant only copies an R field,
 * so its value is whatever id the resource build assigns. Renaming or removing a string resource
 * therefore breaks compilation here.
 */
package cn.renrira.mshaking.sdk;

public final class ShakingStringRes {
    /**
     * s_fudu_small and s_fudu_big are two separate resources. Choosing between them is left to
     * callers, since nothing here relates them.
     */
    public static final int s_fudu_small = R.string.s_fudu_small;
    public static final int s_fudu_big = R.string.s_fudu_big;
    public static final int s_touch_easter_eggs = R.string.s_touch_easter_eggs;
    /**
     * Comes from the cn.renrira.msearch R class, so this text lives in that module's resources and
     * must be edited there.
     */
    public static final int save_img_from_webview = cn.renrira.msearch.R.string.save_img_from_webview;
    /**
     * delete and s_delete further down read different R fields. They are two string resources with
     * different ids, and changing one does not change the other.
     */
    public static final int delete = R.string.delete;
    public static final int more = R.string.more;
    /**
     * Names such as s_cope_link and s_share_cope_link must match their resource names exactly.
     * Correcting the spelling here alone would fail to compile.
     */
    public static final int s_cope_link = R.string.s_cope_link;
    public static final int card_wantu_prize = R.string.card_wantu_prize;
    public static final int wantu_name = R.string.wantu_name;
    public static final int app_name = R.string.app_name;
    public static final int card_top = R.string.card_top;
    public static final int no_function_can_open_this_file = R.string.no_function_can_open_this_file;

    /**
     * The sharing group begins here. The s_share_weibo_* success, failed and cancel ids are
     * separate from the general s_share_success, s_share_failed and s_share_cancel, so a caller
     * must choose which set to show.
     */
    public static final int s_wantu_sdk_name = R.string.s_wantu_sdk_name;
    public static final int s_done = R.string.s_done;
    public static final int s_backup = R.string.s_backup;
    public static final int s_album = R.string.s_album;
    public static final int s_share = R.string.s_share;
    public static final int s_auth_failed = R.string.s_auth_failed;
    public static final int s_auth_cancel = R.string.s_auth_cancel;
    public static final int s_check_weixin_is_installed = R.string.s_check_weixin_is_installed;
    public static final int s_my_pic = R.string.s_my_pic;
    public static final int s_me = R.string.s_me;
    public static final int s_find_pic = R.string.s_find_pic;
    public static final int s_share_more = R.string.s_share_more;
    public static final int s_share_cope_link = R.string.s_share_cope_link;
    public static final int s_share_douban = R.string.s_share_douban;
    public static final int s_share_weibo = R.string.s_share_weibo;
    public static final int s_share_qzone = R.string.s_share_qzone;
    public static final int s_share_qq = R.string.s_share_qq;
    public static final int s_share_weixin_timeline = R.string.s_share_weixin_timeline;
    public static final int s_share_weixin_friends = R.string.s_share_weixin_friends;
    public static final int s_share_title = R.string.s_share_title;
    public static final int s_share_static_summary = R.string.s_share_static_summary;
    public static final int s_share_summary = R.string.s_share_summary;
    public static final int s_share_weibo_summary = R.string.s_share_weibo_summary;
    public static final int s_share_weibo_static_summary = R.string.s_share_weibo_static_summary;
    public static final int s_share_failed = R.string.s_share_failed;
    public static final int s_share_success = R.string.s_share_success;
    public static final int s_share_cancel = R.string.s_share_cancel;
    public static final int s_share_weibo_success = R.string.s_share_weibo_success;
    public static final int s_share_weibo_failed = R.string.s_share_weibo_failed;
    public static final int s_share_weibo_cancel = R.string.s_share_weibo_cancel;
    /**
     * Like every entry here, this holds only the resource id, not the text. The text is resolved
     * through a Context at run time.
     */
    public static final int card_default_pic_params = R.string.card_default_pic_params;

    /**
     * Five numbered pairs follow: config, move, wantu, save and finish, each with a str1 and a
     * str2 id. Adding a step means adding both halves.
     */
    public static final int s_config_str1 = R.string.s_config_str1;
    public static final int s_config_str2 = R.string.s_config_str2;
    public static final int s_move_str1 = R.string.s_move_str1;
    public static final int s_move_str2 = R.string.s_move_str2;
    public static final int s_wantu_str1 = R.string.s_wantu_str1;
    public static final int s_wantu_str2 = R.string.s_wantu_str2;
    public static final int s_save_str1 = R.string.s_save_str1;
    public static final int s_save_str2 = R.string.s_save_str2;
    public static final int s_finish_str1 = R.string.s_finish_str1;
    public static final int s_finish_str2 = R.string.s_finish_str2;
    /**
     * Status, result and error messages follow. Several outcomes have their own ids, such as
     * s_upload_pic_suc and s_upload_pic_fail, instead of one shared success or failure string.
     */
    public static final int s_shake_mobile = R.string.s_shake_mobile;
    public static final int s_browse_and_page = R.string.s_browse_and_page;
    public static final int s_local_list_nopic = R.string.s_local_list_nopic;
    public static final int s_pic_title_default = R.string.s_pic_title_default;
    public static final int s_pic_invalid_path = R.string.s_pic_invalid_path;
    public static final int s_pic_pic_failed = R.string.s_pic_pic_failed;
    public static final int s_upload_pic_fail = R.string.s_upload_pic_fail;
    public static final int s_upload_pic_suc = R.string.s_upload_pic_suc;
    public static final int s_delete_pic = R.string.s_delete_pic;
    public static final int s_play_pic_gai = R.string.s_play_pic_gai;
    /**
     * s_addbobo_to_max and s_shaking_points_limit are distinct resources, even though both name a
     * limit.
     */
    public static final int s_addbobo_to_max = R.string.s_addbobo_to_max;
    public static final int s_local_list_nopic_to_delete = R.string.s_local_list_nopic_to_delete;
    public static final int s_picture_loading = R.string.s_picture_loading;
    public static final int s_upload_pic_cancel = R.string.s_upload_pic_cancel;
    public static final int s_play_pic = R.string.s_play_pic;
    public static final int s_pic_store_suc = R.string.s_pic_store_suc;
    public static final int s_pic_store_suc_album = R.string.s_pic_store_suc_album;
    public static final int s_pic_store_failed = R.string.s_pic_store_failed;
    public static final int s_sdcard_in_invalid = R.string.s_sdcard_in_invalid;
    public static final int s_loading = R.string.s_loading;
    /**
     * s_cancel is separate from s_auth_cancel, s_share_cancel and s_upload_pic_cancel. Each flow
     * keeps its own id.
     */
    public static final int s_cancel = R.string.s_cancel;
    public static final int s_delete_point = R.string.s_delete_point;
    public static final int s_add_point = R.string.s_add_point;
    public static final int s_shaking_points_limit = R.string.s_shaking_points_limit;
    public static final int s_request_failed = R.string.s_request_failed;
    public static final int s_network_is_invalid = R.string.s_network_is_invalid;
    public static final int s_network_connect_error = R.string.s_network_connect_error;
    public static final int s_refresh_failed = R.string.s_refresh_failed;
    public static final int s_loadmore_failed = R.string.s_loadmore_failed;
    public static final int s_back = R.string.s_back;
    public static final int s_delete = R.string.s_delete;
    public static final int s_confirm = R.string.s_confirm;


    /**
     * Header and footer hints each come in three states, normal, ready and loading, making six ids
     * in all. The header and footer sets are separate resources.
     */
    public static final int s_xlistview_header_hint_normal = R.string.s_xlistview_header_hint_normal;
    public static final int s_xlistview_header_hint_ready = R.string.s_xlistview_header_hint_ready;
    public static final int s_xlistview_header_hint_loading = R.string.s_xlistview_header_hint_loading;
    public static final int s_xlistview_footer_hint_ready = R.string.s_xlistview_footer_hint_ready;
    public static final int s_xlistview_footer_hint_normal = R.string.s_xlistview_footer_hint_normal;
    public static final int s_xlistview_footer_hint_loading = R.string.s_xlistview_footer_hint_loading;

    /**
     * s_no_more_new_data and s_no_more_data are two separate resources.
     */
    public static final int s_no_more_new_data = R.string.s_no_more_new_data;
    public static final int s_no_more_data = R.string.s_no_more_data;
}
