/*
 * Gathers int constants for the floatwin package, each copied from the same-named field of this
 * package's R.id. The class has no logic, state or call order. Blank lines only group the fields,
 * and each line compiles only while its R.id field exists, so renaming a field there breaks the
 * matching line here.
 */
package cn.renrira.floatwin;

public final class FloatIdRes {
	public static final int button_split1 = R.id.button_split1;
	public static final int container = R.id.container;
	/**
	 * dismiss, left, right, choice, none, both and reveal also exist in IdRes, which reads them
	 * from the framework library's R. The two sets of constants need not hold equal values, so
	 * they are not interchangeable.
	 */
	public static final int dismiss = R.id.dismiss;
	public static final int left = R.id.left;
	public static final int right = R.id.right;
	public static final int choice = R.id.choice;
	public static final int none = R.id.none;                
	public static final int both = R.id.both;
	public static final int reveal = R.id.reveal;
	public static final int small = R.id.small;
	/**
	 * This divider comes from R.id, unlike FloatDrawableRes.divider, which comes from R.drawable,
	 * even though the names match.
	 */
	public static final int divider = R.id.divider;
	
	public static final int small_window_layout = R.id.small_window_layout;
	public static final int small_window_msg_layout = R.id.small_window_msg_layout;
	public static final int float_window_message_left = R.id.float_window_message_left;
	public static final int float_window_message_right = R.id.float_window_message_right;

	public static final int notificationImage = R.id.notificationImage;
	public static final int notificationTitle = R.id.notificationTitle;
	public static final int notificationProgress = R.id.notificationProgress;
	public static final int notificationPercent = R.id.notificationPercent;
	/**
	 * notificationPercent and notificationPercentNew are two separate fields, and each must be
	 * used through its own constant.
	 */
	public static final int notificationPercentNew = R.id.notificationPercentNew;
	
	/**
	 * The capitalized names are kept exactly as the R.id fields are spelled; the right-hand side
	 * must match them to compile.
	 */
	public static final int Imageview_logo = R.id.Imageview_logo;	
    public static final int Imageview_moview = R.id.Imageview_moview;
    public static final int Layout_notification5=R.id.Layout_notification5;
    public static final int TextView_content = R.id.TextView_content;
	
	public static final int code_logo_layout =R.id.code_logo_layout;
	public static final int msearch_logo =R.id.msearch_logo;
	public static final int search_360logo =R.id.search_360logo;
	public static final int code_logo =R.id.code_logo;
	public static final int setting_logo =R.id.setting_logo;
	public static final int voice_logo =R.id.voice_logo;
	public static final int code_logo_split =R.id.code_logo_split;
	
	public static final int Layout_notify_msearch =R.id.Layout_notify_msearch;
	public static final int Layout_notify_msearch_big =R.id.Layout_notify_msearch_big;

	public static final int RelativeLayout_notify_msearch =R.id.RelativeLayout_notify_msearch;  
	public static final int RelativeLayout_notify_msearch_hotword =R.id.RelativeLayout_notify_msearch_hotword;  
    
	public static final int notification_msearch_hotword_layout =R.id.notification_msearch_hotword_layout; 
    public static final int TextView_notify_hotword_1 =R.id.TextView_notify_hotword_1;
    public static final int TextView_notify_hotword_2 =R.id.TextView_notify_hotword_2;
    
    public static final int notification_refresh_hotword =R.id.notification_refresh_hotword;
    
    /**
     * The numbered groups model1 to model4 each have their own fields. A role name such as icon
     * therefore maps to a different constant in every group, and code handling one group must use
     * only that group's constants.
     */
    public static final int model1_time =R.id.model1_time;
    public static final int model1_title =R.id.model1_title;
    public static final int model1_snippet =R.id.model1_snippet;
    public static final int model1_icon =R.id.model1_icon;
    
    public static final int model1_icon_layout =R.id.model1_icon_layout;
    public static final int model1_title_layout =R.id.model1_title_layout;
    public static final int model1_content_layout =R.id.model1_content_layout;
    
    public static final int model2_icon =R.id.model2_icon;
    public static final int model2_icon_layout =R.id.model2_icon_layout;
    public static final int model2_content_layout =R.id.model2_content_layout;
    public static final int model2_content =R.id.model2_content;
    public static final int model2_subscript =R.id.model2_subscript;
    
    public static final int model3_bg =R.id.model3_bg;
    public static final int model3_title_layout =R.id.model3_title_layout;
    public static final int model3_icon =R.id.model3_icon;
    public static final int model3_content_layout =R.id.model3_content_layout;
    public static final int model3_time =R.id.model3_time;
    public static final int model3_title =R.id.model3_title;
    public static final int model3_content_icon =R.id.model3_content_icon;
    public static final int model3_snippet =R.id.model3_snippet;
    public static final int model3_snippet_layout =R.id.model3_snippet_layout;
    
    
    
    /**
     * The groups do not share one set of roles. model4 has a title layout but no model4_title
     * field, and model2 has no title fields at all, so code written for one group cannot assume
     * the others have the same fields.
     */
    public static final int model4_bg =R.id.model4_bg;
    public static final int model4_subscript_layout =R.id.model4_subscript_layout;
    public static final int model4_icon = R.id.model4_icon;
	public static final int model4_title_layout = R.id.model4_title_layout;
    public static final int model4_snippet = R.id.model4_snippet;
    public static final int model4_subscript_icon = R.id.model4_subscript_icon;
    public static final int model4_subscript = R.id.model4_subscript;
    
    public static final int quick_search_view = R.id.quick_search_view;
    public static final int quick_suggestion_listview = R.id.quick_suggestion_listview;
    public static final int quick_search_web_view = R.id.quick_search_web_view;
    /**
     * s_auth_webview and the six card and popup fields below also appear in IdRes, where they are
     * read from the framework library's R. The values here come from this package's R instead.
     */
    public static final int s_auth_webview = R.id.s_auth_webview;
    
    public static final int card_index_more = R.id.card_index_more;
    public static final int card_index_refresh = R.id.card_index_refresh;
    public static final int card_index_title = R.id.card_index_title;
    public static final int card_wantu_prize = R.id.card_wantu_prize;
    public static final int popup_btn_delete = R.id.popup_btn_delete;
    public static final int popup_btn_settop = R.id.popup_btn_settop;
    
    /**
     * sugesstion and sugess are spelled as in R.id; the right-hand side must keep that spelling to
     * compile.
     */
    public static final int sugesstion_list_img = R.id.sugesstion_list_img;
    public static final int sugesstion_list_title = R.id.sugesstion_list_title;
    
	public static final int sug_history_img = R.id.sug_history_img;
    public static final int sug_history_title = R.id.sug_history_title;
    public static final int sug_history_del_img = R.id.sug_history_del_img;
    
    public static final int sugess_clean_text = R.id.sugess_clean_text;
    public static final int quick_search_view_edit_layout = R.id.quick_search_view_edit_layout;
      
    
    public static final int quick_search_view_edit = R.id.quick_search_view_edit;
    public static final int quick_search_view_clean = R.id.quick_search_view_clean;
    public static final int quick_search_code_btn= R.id.quick_search_code_btn;
    public static final int quick_search_view_right_layout = R.id.quick_search_view_right_layout;
    public static final int quick_search_voice_btn = R.id.quick_search_voice_btn;
    public static final int quick_button_split = R.id.quick_button_split;
    public static final int quick_search_view_btn = R.id.quick_search_view_btn;
    public static final int quick_search_cancel_btn = R.id.quick_search_cancel_btn;
    public static final int quick_suggestion_title_text = R.id.quick_suggestion_title_text;
    public static final int quick_suggestion_setting = R.id.quick_suggestion_setting;
    
    public static final int action_settings = R.id.action_settings;

}
