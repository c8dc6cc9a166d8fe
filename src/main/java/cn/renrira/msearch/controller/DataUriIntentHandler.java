/*
 * Claims any intent with a non-empty data string and loads that string as a URL in the browser
 * fragment with the ADD tab type.
 */
package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FragmentSwitchEvent;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch.fragment.BrowserFragment;
import cn.renrira.msearch.view.tabsview.TabType;

final class DataUriIntentHandler implements IntentHandler {

	final IntentDispatcher dispatcher;

	DataUriIntentHandler(IntentDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final boolean handle(Intent intent, Activity activity, boolean acceptNewIntent) {
		boolean consumed = false;
		String dataUri = intent.getDataString();
		// An intent with no data is not consumed and goes on to the next handler.
		if (!TextUtils.isEmpty(dataUri)) {
			consumed = true;
			QEventBus.getEventBus().post(new FragmentSwitchEvent(BrowserFragment.class, false));
			QEventBus.getEventBus().postSticky(new ResultClickEvent(dataUri, TabType.ADD.ordinal()));
		}
		return consumed;
	}

}
