/*
 * Shared string keys and request codes for intents. ACTION_* values are broadcast actions, EXTRA_*
 * values are the extra names sent with them, and REQUEST_CODE_* values identify activity results.
 * ShakingService, for example, sends ACTION_START_LOAD_URL with EXTRA_LOAD_URL and
 * EXTRA_SEARCH_TYPE, so a receiver must register for the same action string to get it.
 */
package cn.renrira.msearchpublic.constant;

public class BroadCastConstant {
	public static final String ACTION_START_SEARCH = "msearch_action_start_search";
	public static final String ACTION_START_Tickets = "msearch_action_start_tickets";
	public static final String ACTION_START_LOAD_URL = "msearch_action_start_url";
	public static final String ACTION_START_DOWNLOAD = "msearch_action_start_download";
	public static final String ACTION_STOP_DOWNLOAD = "msearch_action_stop_download";
	public static final String ACTION_START_OPEN_ALBUM = "msearch_action_start_open_album";
	public static final String ACTION_START_NOVEL = "msearch_action_start_novel";
	public static final String ACTION_START_WANTU_HOME = "mearch_action_start_wantu_home";
	public static final String ACTION_START_WANTU_PRIZE = "msearch_action_start_wantu_prize";
	public static final String ACTION_START_WANTU_PREVIEW = "mearch_action_start_wantu_preview";
	public static final String ACTION_START_XUEBA = "msearch_action_start_xueba";

	/**
	 * The three request codes all differ, so onActivityResult can tell which started activity is
	 * answering.
	 */
	public static final int REQUEST_CODE_SPEECH = 11111;
	public static final int REQUEST_CODE_FILECHOOSE = 22222;
	public static final int REQUEST_CODE_WANTU_OPEN_ALBUM = 33333;

	public static final String EXTRA_OPEN_ALBUM_REQUEST_CODE = "extra_open_album_request_code";
	public static final String EXTRA_SEARCH_SRC = "extra_search_src";
	public static final String EXTRA_LOAD_URL = "extra_load_url";
	public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
	public static final String EXTRA_SEARCH_URL = "extra_search_url";
	
}
