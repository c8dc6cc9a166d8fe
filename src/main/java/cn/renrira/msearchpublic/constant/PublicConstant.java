/*
 * File names and two separate sets of int codes: lottery statuses 0 to 2 and lottery commands 1
 * and 2. Compare a value only against its own set.
 */
package cn.renrira.msearchpublic.constant;

/**
 * @Description 常用公用常量
 */
public class PublicConstant {
	public static final String V5_ADFILTER_FILE = "ad_filters.json";
	public static final String V5_PUSH_FILE = "test.json";
	
	public static final int LOTTERY_STATUS_CAN_DRAW = 0;
	public static final int LOTTERY_STATUS_NODRAW = 1;
	public static final int LOTTERY_STATUS_PRIZE_OK = 2;
	
	public static final int WANTU_LOTTERY_CMD_START_ANIMATION = 1;
	public static final int WANTU_LOTTERY_CMD_SHOW_PRIZR_TEXTVIEW = 2;
}
