/*
 * Thread that creates the launcher shortcut at most once, using the app name, launcher icon and
 * splash activity, and then records that it did.
 */
package cn.renrira.msearch;

import cn.renrira.msearch.activity.SplashActivity;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.util.WidgetUtils;

/**
 * 延迟初始化：首次运行时在桌面创建快捷方式，之后不再创建。
 */
final class InitTask extends Thread {
	final DelayedTaskHandler handler;
	InitTask(final DelayedTaskHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (AppPreferences.shouldCreateDesktopIcon()) {
			WidgetUtils.createShortCut(QihooApplication.getInstance().getString(R.string.app_name),
					R.drawable.ic_launcher, SplashActivity.class);
			// The flag is set only after createShortCut returns, so if that call throws, the next
			// run tries again.
			AppPreferences.markDesktopIconCreated(true);
		}
	}
}
