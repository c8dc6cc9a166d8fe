/*
 * Routes an incoming Intent through a handler list built with this dispatcher, in list order, and
 * stops at the first handler that accepts it. A null intent reaches no handler.
 */
package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * 按顺序把Intent交给各个IntentHandler，第一个返回true的处理者消费该Intent
 */
public final class IntentDispatcher {

	private final IntentHandlerList handlers;

	public IntentDispatcher() {
		handlers = new IntentHandlerList(this);
	}

	/**
	 * @return Intent是否被某个处理者消费
	 */
	public final boolean dispatch(Intent intent, Activity activity, boolean acceptNewIntent) {
		if (intent == null) {
			return false;
		}
		// List order sets priority, so a later handler never sees an intent that an earlier one
		// took.
		for (IntentHandler handler : handlers) {
			if (handler.handle(intent, activity, acceptNewIntent)) {
				return true;
			}
		}
		return false;
	}
}
