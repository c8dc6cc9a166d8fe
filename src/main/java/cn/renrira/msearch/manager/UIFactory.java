package cn.renrira.msearch.manager;

import cn.renrira.msearch.activity.BrowserActivity;

/**
 * 为主界面创建界面管理器
 */
public final class UIFactory {

	public static UIManager createUIManager(BrowserActivity activity) {
		return new PhoneUIManager(activity);
	}
}
