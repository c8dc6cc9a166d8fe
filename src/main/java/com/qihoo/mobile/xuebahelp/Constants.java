/*
 * Holds shared keys, app IDs, OCR timeouts and server URL templates. `XUEBA_SHARE_URL` takes three
 * `%s` values in the order id, picid, mid, and `XUEBA_DETAIL_URL` takes one, for filling with
 * `String.format`.
 */
package com.qihoo.mobile.xuebahelp;

public class Constants {

	public static final String APP_CHANNEL_KEY = "AppChannel";
	public static final String INTERNAL_VERSION = "2";
	public static final String INTERNAL_VERSION_KEY = "Intversion";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final int OCR_CONNECT_TIMEOUT = 5000;
    public static final int OCR_READ_TIMEOUT = 20000;
    // Server addresses: not final, so a test can point them at a local server.
    public static String OCR_URL = "http://xueba.service.example/ocr/api";
    public static String XUEBA_SHARE_URL = "http://xueba.service.example/ocr/shareApi?id=%s&picid=%s&sn=YOUR_SHARE_SN&mid=%s";
    public static final String XUEBA_SHARE_DISSATISFACTY = "xueba_share://dissatisfaction";
    public static final String XUEBA_SHARE_DISSATISFACTY_SPECIAL = "about:" + XUEBA_SHARE_DISSATISFACTY;
    public static String XUEBA_DETAIL_URL = "http://xueba.service.example/ocr/detail?%s";
    public static final String GET_DATA_URL = "http://xueba.service.example/ocr/detail?id=1&count=1";
    public static String XUEBA_HOMEWORK_URL = "http://xueba.service.example/Homework";
	public static final String APP_CHANNEL = "mso_app";	
}
