/*
 * Starts PluginStartupService through the application held by its idle handler. It builds the
 * intent with the application singleton as context.
 */
package cn.renrira.msearch;

import android.content.Intent;

import cn.renrira.msearch.plugin.core.PluginStartupService;

final class StartupServiceRunnable implements Runnable {
	final IdleStartupHandler idleHandler;
	StartupServiceRunnable(IdleStartupHandler idleHandler) {
		this.idleHandler = idleHandler;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(QihooApplication.getInstance(),PluginStartupService.class);
		idleHandler.application.startService(intent);
	}
}
