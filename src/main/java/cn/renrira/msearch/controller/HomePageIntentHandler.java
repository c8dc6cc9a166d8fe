/*
 * Last handler in the chain: it consumes every intent and posts the home page switch only when the
 * activity is not taking new intent data.
 */
package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.Intent;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FragmentSwitchEvent;
import cn.renrira.msearch.fragment.HomePageFragment;

final class HomePageIntentHandler implements IntentHandler {

	final IntentDispatcher dispatcher;

	HomePageIntentHandler(IntentDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final boolean handle(Intent intent, Activity activity, boolean acceptNewIntent) {
		if (!acceptNewIntent) {
			QEventBus.getEventBus().post(new FragmentSwitchEvent(HomePageFragment.class, false));
			// 默认到达首页
		}
		// Returning true unconditionally means no handler placed after this one would ever run.
		return true;
	}

}
