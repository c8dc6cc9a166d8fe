/*
 * Background thread that asks the crash handler to report stored crashes, and does so only while
 * logging is off.
 */
package cn.renrira.msearch;

import cn.renrira.msearch.crash.CrashHandler;
import cn.renrira.msearchpublic.util.Logger;

final class CrashReportThread extends Thread {
	final DelayedTaskHandler handler;
	CrashReportThread(final DelayedTaskHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		if (Logger.isLogEnabled()) return;
		CrashHandler.getInstance().reportCrashes();
	}
}
