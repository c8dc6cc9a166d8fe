/*
 * Static factory for the browser activity's main screen: it returns the same layout resource for
 * any activity and builds a new PhoneUIManager around the activity passed in.
 */
package cn.renrira.msearch.manager;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;

/**
 * 为主界面提供布局并创建界面管理器
 */
public final class UIFactory {

	/** 主界面布局：含 main_container 以及搜索结果页和滑出网页两个 ViewStub */
	public static int getMainLayout(BrowserActivity activity) {
		return R.layout.activity_browser;
	}

	public static UIManager createUIManager(BrowserActivity activity) {
		return new PhoneUIManager(activity);
	}
}
