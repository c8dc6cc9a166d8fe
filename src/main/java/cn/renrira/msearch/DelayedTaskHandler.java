/*
 * Runs startup reporting and setup tasks after fixed delays. Each schedule method posts a message
 * to this handler: function count at 20 s, crash report at 10 s, init at 2 s and update report at
 * 5 s. handleMessage then starts a worker thread for that task, except uninstall watching, which
 * runs inline. The update-report payload travels in msg.obj as a two-string array.
 */
package cn.renrira.msearch;

import android.os.Handler;
import android.os.Message;

import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.library.UninstallWatcher;
import cn.renrira.msearch.util.PreferenceHelper;
import cn.renrira.msearchpublic.util.Logger;

public final class DelayedTaskHandler extends Handler {
	/**
	 * Final instance fields with constant initializers are constant variables, so the switch can
	 * use them as case labels.
	 */
	public final int MSG_FUNCTION_COUNT = 1;
	public final int MSG_CRASH_REPORT = 2;
	public final int MSG_DELAYED_INIT = 3;
	public final int MSG_UPDATE_REPORT = 4;
	public final int MSG_UNINSTALL_REPORT = 5;

	@Override
    public final void handleMessage(final Message msg) {
		if (msg == null) return;
		switch (msg.what) {
		case MSG_FUNCTION_COUNT:
			new FunctionCountThread(this).start();
			break;
		case MSG_CRASH_REPORT:
			new CrashReportThread(this).start();
			break;
		case MSG_DELAYED_INIT:
			new InitTask(this).start();
			break;
    	case MSG_UPDATE_REPORT:
    		String[] reportData = (String[]) msg.obj;
			new UpdateReportThread(this, reportData).start();
			break;
		case MSG_UNINSTALL_REPORT:
            // This runs on the handler's own thread. urls[0] is passed as the page and urls[1] as
            // the count.
            String[] urls = UrlBuilder.buildUninstallUrls(QihooApplication.getInstance());
            Logger.logInfo("UNINSTALL page=" + urls[0]);
            Logger.logInfo("UNINSTALL count=" + urls[1]);
            UninstallWatcher.startWatch(QihooApplication.getInstance(), urls[0], urls[1]);
            break;
		default:
			break;
		}
	}
	
	public final void scheduleFunctionCount() {
		sendMessageDelayed(obtainMessage(MSG_FUNCTION_COUNT), 20 * 1000);
	}

	public final void scheduleCrashReport() {
		// Whenever logging is enabled, nothing is scheduled.
		if (Logger.isLogEnabled()) return;
		sendMessageDelayed(obtainMessage(MSG_CRASH_REPORT), 10 * 1000);
	}

	public final void scheduleDelayedInit() {
		sendMessageDelayed(obtainMessage(MSG_DELAYED_INIT), 2 * 1000);
	}
	
	public final void scheduleUpdateReport() {
		String play_type = AppPreferences.isFirstRunOrUpgraded() ? "first_install" : "open";
		// A first run or upgrade yields {"first_install", stored version_code, defaulting to "0"}.
		// A normal open yields {"open", ""}.
		String version_code = play_type.equals("first_install") ? String.valueOf(PreferenceHelper.getInt("version_code", 0)) : "";
		String[] reportData = new String[]{play_type, version_code};
		sendMessageDelayed(obtainMessage(MSG_UPDATE_REPORT, reportData), 5 * 1000);
	}
}
