package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Intent的处理类
 */
public interface IntentHandler {
	/**
	 * 返回true表示Intent被处理 否则返回false表示处理该Intent的下一个处理者
	 * @param intent 目标Intent
	 * @param activity 当前页面对应的Activity
	 * @param acceptNewIntent 当前页面对应的Activity是否接收Intent传递的新数据
	 */
	boolean handle(Intent intent, Activity activity, boolean acceptNewIntent);
}
