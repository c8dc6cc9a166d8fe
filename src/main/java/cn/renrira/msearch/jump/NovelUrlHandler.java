package cn.renrira.msearch.jump;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.renrira.msearch.plugin.base.PluginApplication;
import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.core.PluginManager;
import cn.renrira.msearch.plugin.wrapper.PluginIntentUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阅读类型 URL 处理
 */
public final class NovelUrlHandler extends UrlHandler {
	
	private Pattern urlPattern;
	
	public NovelUrlHandler () {
		urlPattern = Pattern.compile("^qnovel://(detail|search|shelf|home|reader)(\\/(.*))?");
	}
	
	@Override
	public final boolean getEnabled () {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final boolean handle (Context context, String url, HashMap<String, String> extras) {
		if (context != null && !TextUtils.isEmpty(url)) {
			Matcher m = urlPattern.matcher(url);
			if (m.matches() && m.groupCount() >= 2) {
				String mod = m.group(1);
				if (!TextUtils.isEmpty(mod)) {
					String aname = null;
					if ("detail".equals(mod)) {
						aname = "cn.renrira.reader.activity.NovelDetailActivity";
					} else if ("search".equals(mod)) {
						aname = "cn.renrira.reader.activity.NovelListActivity";
					} else if ("shelf".equals(mod)) {
						aname = "cn.renrira.reader.activity.ShelfActivity";
					} else if ("home".equals(mod)) {
						aname = "cn.renrira.reader.activity.NovelMainActivity";
					} else if ("reader".equals(mod)) {
						aname = "cn.renrira.reader.activity.ReaderActivity";
					}
					if (TextUtils.isEmpty(aname)) {
						return false;
					}
					PluginManager.getInstance();
					Plugin plugin = PluginManager.getPlugin("novel");
					if (plugin == null) {
						return false;
					}
					Intent i = PluginIntentUtil.createTargetIntent(aname);
					// Starting from an application or service context needs NEW_TASK, since such a
					// context has no activity task of its own.
					if (context instanceof PluginApplication || context instanceof Service) {
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					i.setData(Uri.parse(url));
					plugin.startActivityAlone(context, i);
					return true;
				}
			}
		}
		return false;
	}
}
