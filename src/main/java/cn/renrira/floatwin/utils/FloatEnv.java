package cn.renrira.floatwin.utils;

/**
 * 环境类
 * 
 *
 */
public class FloatEnv {
	/**
	 * 业务模块DEBUG开关
	 */
	public static final boolean DEBUG = true;
}
