/*
 * Owns the local broadcast receiver, the Context it acts on, and the static helpers that receiver
 * calls. register stores the context and subscribes to a fixed set of action strings on the
 * application-wide LocalBroadcastManager. unregister clears the context and removes the receiver,
 * so register must come first. Search and URL requests become a browser-open event followed by a
 * sticky event that carries the query or URL for the home tab.
 */
package cn.renrira.msearch.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.OpenBrowserEvent;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch.event.SearchEvent;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.tabsview.TabType;
import cn.renrira.msearchpublic.util.Logger;

public final class ActionReceiverManager {

	/**
	 * Set by register and cleared by unregister; the receiver reads it for every activity start.
	 */
	Context context;
	private BroadcastReceiver receiver = new ActionBroadcastReceiver(this);

	/**
	 * Splits on | and ORs each part read as hex, e.g. "0x10|0x4" gives 0x10 | 0x4 = 0x14. Null or
	 * empty input returns 0, and a part that is not hex throws NumberFormatException to the
	 * caller.
	 */
	static int parseFlags(String flagsString) {
		int flags = 0;
		if (!TextUtils.isEmpty(flagsString)) {
			String[] flagStrings = flagsString.split("\\|");
			for (int i = 0; i < flagStrings.length; i++) {
				String flagString = flagStrings[i];
				// replace strips every 0x occurrence, so the prefix is optional and "10" parses
				// the same as "0x10".
				flagString = flagString.replace("0x", "");
				flags |= Integer.parseInt(flagString, 16);
			}
		}
		return flags;
	}

	static void handleSearchIntent(Intent intent, String channelType) {
        SearchType defaultSearchType = SearchType.WebPage;
        String searchUrl = intent.getStringExtra("extra_search_url");
        String searchSrc = intent.getStringExtra("extra_search_src");
        // The type starts from ValueOfString; a non-empty channelType that is an exact enum name
        // overrides it, and if valueOf throws the ValueOfString result is kept.
        SearchType searchType = SearchType.ValueOfString(channelType);
        if (!TextUtils.isEmpty(channelType)) {
            try {
                searchType = SearchType.valueOf(channelType);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        // The plain post switches to the browser first; the sticky post keeps the search on the
        // bus so the browser still receives it if it subscribes after this call.
        QEventBus.getEventBus().post(new OpenBrowserEvent());
        QEventBus.getEventBus().postSticky(new SearchEvent(searchUrl, searchSrc, searchType.ordinal(), TabType.HOME.ordinal()));
	}

	static void handleUrlIntent(String searchUrl) {
        QEventBus.getEventBus().post(new OpenBrowserEvent());
        QEventBus.getEventBus().postSticky(new ResultClickEvent(searchUrl, TabType.HOME.ordinal()));
	}

	public final void register(Context context2) {
		context = context2;

		IntentFilter filter = new IntentFilter("com.qihoo.mobile.xuebahelp.CameraPickActivity");
		filter.addAction("msearch_action_start_search");
		filter.addAction("msearch_action_start_url");
        filter.addAction("cn.renrira.mshaking.sdk.ShakingHomeActivity");
        filter.addAction("mearch_action_start_wantu_preview");
        filter.addAction("msearch_action_start_open_album");
        filter.addAction("msearch_action_start_wantu_prize");
		filter.addAction("cn.renrira.msearch.activity.WebViewActivity");

        // Registered on LocalBroadcastManager, so only broadcasts sent inside this process reach
        // the receiver.
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).registerReceiver(receiver, filter);
	}

	public final void unregister() {
        context = null;
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).unregisterReceiver(receiver);
	}

}
