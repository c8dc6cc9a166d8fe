/*
 * Handler that opens the preview page of the safebarcode plugin for one exact url only; it copies
 * the extras into the intent, counts a notification-scan event and starts the activity through the
 * plugin.
 */
package cn.renrira.msearch.jump;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.plugin.base.PluginApplication;
import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.core.PluginManager;
import cn.renrira.msearch.plugin.wrapper.PluginIntentUtil;
import cn.renrira.msearchpublic.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码跳转处理
 */
public final class BarcodeUrlHandler extends UrlHandler {
	@Override
	public final boolean getEnabled () {
		return true;
	}

	@Override
	public final boolean handle (Context context, String url, HashMap<String, String> extras) {
		if (TextUtils.isEmpty(url) || context == null) {
			return false;
		}
		String aname = null;
		// Only this exact string maps to an activity; any other url leaves aname null and returns
		// false so the next handler can try.
		if ("cn.renrira.msearch.safebarcode.preview".equals(url)) {
			aname = "com.qihoo360.plugins.barcode.a.PreviewActivity";
		}
		if (TextUtils.isEmpty(aname)) {
			return false;
		}
		PluginManager.getInstance();
		Plugin plugin = PluginManager.getPlugin("safebarcode");
		if (plugin == null) {
			return false;
		}
		Intent i = PluginIntentUtil.createTargetIntent(aname);
		// Starting an activity from an application or service context requires a new task;
		// CLEAR_TOP also removes activities above an existing instance.
		if (context instanceof PluginApplication || context instanceof Service) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (extras != null) {
			// A failure while copying extras, such as a null value, is only logged; the activity
			// is still started with whatever was copied.
			try {
				for (Map.Entry<String, String> entry : extras.entrySet()) {
					i.putExtra(entry.getKey(), entry.getValue());
					/** 统计通知栏扫码打开二维码页，使用deeplink跳转的次数 **/
					if(entry.getValue().equals("clk_notify_scan")){
						UrlCount.functionCount(UrlCount.FunctionCount.NotifyScan);
					}
				}
			} catch (Exception e) {
				Logger.logError(e);
			}
		}
		i.setData(Uri.parse(url));
		plugin.startActivityAlone(context, i);
		return true;
	}
}
