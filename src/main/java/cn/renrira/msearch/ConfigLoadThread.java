package cn.renrira.msearch;

import cn.renrira.msearch.crash.CrashHandler;
import cn.renrira.msearchpublic.util.Logger;

final class ConfigLoadThread extends Thread {
	final DelayedTaskHandler handler;
	ConfigLoadThread(final DelayedTaskHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		if (Logger.isLogEnabled()) return;
		CrashHandler.getInstance().reportCrashes();
	}
}
