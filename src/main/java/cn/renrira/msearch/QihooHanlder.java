/*
 * Dispatches delayed application jobs by message code. Function counting, crash reporting and
 * desktop shortcut creation each run on a freshly started thread, while the update check runs
 * directly on the handler's own thread. The codes are instance fields, so senders build messages
 * from an existing handler, as QihooApplication does with the one it creates in onCreate.
 */
package cn.renrira.msearch;

import android.os.Handler;
import android.os.Message;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.activity.SplashActivity;
import cn.renrira.msearch.crash.CrashHandler;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.update.UpdateManager;
import cn.renrira.msearch.util.WidgetUtils;

public class QihooHanlder extends Handler {
    /**
     * msg.what is matched against codes 1 to 4; any other code is silently ignored.
     */
    public final int EVENT_FUNCTION_COUNT = 1;
    public final int EVENT_SEND_CRASH = 2;
    public final int EVENT_CREATE_SHORTCUT = 3;
    public final int EVENT_OPEN_COUNT = 4;
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case EVENT_FUNCTION_COUNT:
                Thread thread = new Thread() {
                    public void run() {
                        UrlCount.sendFunctionCount(Config.getCardListOrder());
                    }
                };
                thread.start();
                break;
            case EVENT_SEND_CRASH:
                Thread thread2 = new Thread() {
                    public void run() {
                        CrashHandler crashHandler = CrashHandler.getInstance();
                        crashHandler.reportCrashes();
                    }
                };
                thread2.start();
                break;
            case EVENT_CREATE_SHORTCUT:
                Thread thread3 = new Thread() {
                    public void run() {
                        // The flag is cleared whether or not a shortcut was made, so this runs
                        // once per setting; creation also needs a stored version code of at least
                        // 110.
                        if (Config.isCreateDesktopIcon()) {
                            if (Config.getVersionCode() >= 110) {
                                WidgetUtils.createShortCut(
                                        QihooApplication.getInstance().getString(
                                                R.string.app_name),
                                        R.drawable.ic_launcher, SplashActivity.class);
                            }
                            Config.setCreateDesktopIcon(false);
                        }
                    }
                };
                thread3.start();
                break;
            case EVENT_OPEN_COUNT:
            	// msg.obj must be a String array or null; any other type throws ClassCastException
            	// here, and arrays whose length isn't 2 are ignored.
            	String param[] = (String[]) msg.obj;
            	if( null != param && param.length == 2) {
            		UpdateManager.checkUpdate(param);
            	}
            	break;
        }
    }
}
