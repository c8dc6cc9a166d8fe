/*
 * Sends a function count for the card list from preferences on its own thread, so the handler's
 * thread is not blocked.
 */
package cn.renrira.msearch;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.config.AppPreferences;

final class FunctionCountThread extends Thread {
	final DelayedTaskHandler handler;
	FunctionCountThread(final DelayedTaskHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		UrlCount.sendFunctionCount(AppPreferences.getCardList());
	}
}
