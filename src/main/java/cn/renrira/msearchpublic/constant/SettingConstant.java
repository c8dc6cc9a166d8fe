/*
 * Setting keys and modes: the SETTING_MODE_* values 1 to 4 are the choices stored under the
 * SETTING_KEY_MODE key.
 */
package cn.renrira.msearchpublic.constant;

/**
 * @Package cn.renrira.msearchpublic.constant
 * 
 * @Description 设置项常量
 */
public class SettingConstant {
	public static final String SETTING_KEY_MODE = "mode";
	public static final String SETTING_KEY_TITLE = "title";
	public static final int SETTING_MODE_ABOUT = 1;// 关于
	public static final int SETTING_MODE_FLOAT_WIN = 2;// 设置悬浮窗
	public static final int SETTING_MODE_QUICK_SEARCH = 3;// 设置常用搜索项
	public static final int SETTING_MODE_PUSH = 4;// 设置消息推送
}
