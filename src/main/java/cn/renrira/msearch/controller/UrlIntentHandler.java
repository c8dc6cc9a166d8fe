/*
 * Consumes intents whose url extra passes UrlUtil.isUrl and loads that URL in the browser
 * fragment. When frompush is also "1", it clears the msginfo_icon flag in shared preferences. It
 * also marks the row behind the stored push URI as read through the content resolver.
 */
package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FragmentSwitchEvent;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch.fragment.BrowserFragment;
import cn.renrira.msearch.view.tabsview.TabType;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.UrlUtil;

final class UrlIntentHandler implements IntentHandler {

	final IntentDispatcher dispatcher;

	UrlIntentHandler(IntentDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final boolean handle(Intent intent, Activity activity, boolean acceptNewIntent) {
		boolean consumed = false;
		String srcString = intent.getStringExtra("src");
		String urlString = intent.getStringExtra("url");
		if (UrlUtil.isUrl(urlString)) {
			QEventBus.getEventBus().post(new FragmentSwitchEvent(BrowserFragment.class, false));
			QEventBus.getEventBus().postSticky(new ResultClickEvent(urlString, TabType.ADD.ordinal()));
			String frompush = intent.getStringExtra("frompush");
			if (!TextUtils.isEmpty(frompush) && frompush.equals("1")) {
				// MODE_MULTI_PROCESS makes this read see writes to the same file from other
				// processes.
				final SharedPreferences prefs = activity.getSharedPreferences("urlconfig_name", Context.MODE_MULTI_PROCESS);
				prefs.edit().putBoolean("msginfo_icon", false).commit();
				String noteUriString = prefs.getString("pref_push_url", null);
				if (noteUriString != null) {
					Uri noteUri = Uri.parse(noteUriString);
					ContentValues values = new ContentValues();
					values.put("read", true);
					try {
						activity.getContentResolver().update(noteUri, values, "_id=" + noteUri.getPathSegments().get(1), null);
					} catch (Exception e) {
						Logger.logDebugWithTag("yyy", "update: exception:"+e);
					}
				}
			}
			consumed = true;
		}
		return consumed;
	}

}
