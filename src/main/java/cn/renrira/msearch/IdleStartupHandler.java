/*
 * Waits until the registering thread's message queue goes idle, then posts StartupServiceRunnable
 * to run 500 ms later.
 */
package cn.renrira.msearch;

import android.os.Handler;
import android.os.MessageQueue;

import cn.renrira.msearchpublic.util.Logger;

final class IdleStartupHandler implements MessageQueue.IdleHandler {
	final QihooApplication application;
	IdleStartupHandler(QihooApplication application) {
		this.application = application;
	}

	@Override
	public final boolean queueIdle() {
		new Handler().postDelayed(new StartupServiceRunnable(this), 500);

		Logger.logDebugWithTag("getPlugin", "queueIdle");
		
		// Returning false unregisters this idle handler, so it fires once.
		return false;
	}
}
