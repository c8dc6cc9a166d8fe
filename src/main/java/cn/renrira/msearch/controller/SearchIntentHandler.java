/*
 * Consumes intents with a non-empty query extra and opens the browser fragment. A query that
 * passes UrlUtil.isUrl is loaded directly as a URL, and any other text is posted as a search
 * together with the src extra.
 */
package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FragmentSwitchEvent;
import cn.renrira.msearch.event.SearchEvent;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch.fragment.BrowserFragment;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.tabsview.TabType;
import cn.renrira.msearchpublic.util.UrlUtil;

final class SearchIntentHandler implements IntentHandler {

	final IntentDispatcher dispatcher;

	SearchIntentHandler(IntentDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final boolean handle(Intent intent, Activity activity, boolean acceptNewIntent) {
		boolean consumed = false;
		String srcString = intent.getStringExtra("src");
		String queryString = intent.getStringExtra("query");
		if (!TextUtils.isEmpty(queryString)) {
			consumed = true;
			if (UrlUtil.isUrl(queryString)) {
				QEventBus.getEventBus().post(new FragmentSwitchEvent(BrowserFragment.class, false));
				// The switch is posted before the sticky event, which stays on the bus for the
				// browser fragment even if it subscribes afterwards.
				QEventBus.getEventBus().postSticky(new ResultClickEvent(queryString, TabType.ADD.ordinal()));
			} else {
				int fromVoiceType = SearchType.WebPage.ordinal();
				String fromVoice = intent.getStringExtra("fromvoice");
				// Only a fromvoice value of exactly "1" replaces the web-page search type with -1;
				// any other value keeps the web-page ordinal.
				if (!TextUtils.isEmpty(fromVoice) && fromVoice.equals("1")) {
					fromVoiceType = -1;
				}
				QEventBus.getEventBus().post(new FragmentSwitchEvent(BrowserFragment.class, false));
				QEventBus.getEventBus().postSticky(new SearchEvent(queryString, srcString, fromVoiceType, TabType.ADD.ordinal()));
			}
		}
		return consumed;
	}

}
