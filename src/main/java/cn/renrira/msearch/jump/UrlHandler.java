package cn.renrira.msearch.jump;

import android.content.Context;

import java.util.HashMap;

/**
 * URL 处理器基类
 */
public abstract class UrlHandler {
	private boolean enabled;	// 默认关闭，子类重写 getEnabled，自行编写开启判断
	public boolean getEnabled () {
		return enabled;
	}
	
	/**
	 * 跳转判断
	 * @param context				上下文
	 * @param url					原始跳转链接
	 * @param extras				其他信息
	 * @return 是否已处理并跳转
	 */
	public abstract boolean handle (Context context, String url, HashMap<String, String> extras) ;
}
