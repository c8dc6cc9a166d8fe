/*
 * Builds GET request URLs for usage statistics and queues them on the shared Volley queue through
 * HttpManager. Each report starts with the user info parameters from UrlCount and appends its own
 * fields. Responses go to CountResponseListener, which calls the caller back only for the boot
 * count type. Errors go to CountErrorListener, which drops them.
 */
package cn.renrira.floatwin.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.renrira.msearch._public._interface._ICountListener;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearchpublic.util.DateUtil;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public final class StatsReporter {
	private final String phoneTypeParam = "&phone_type=";
	private final String configurationParam = "&configuration=";
	private final String networkTypeParam = "&network_type=";
	private final String stateParam = "&state=";
	private final String queryParam = "&q=";
	private final String appParam = "&app=";
	Context context;
	private final String floatWindowUrl = "http://stats.example/mso_app/floatwindow.htm?";

	private final String autoStartUrl = "http://stats.example/mso_app/autostart.htm?";

	/**
	 * Count types tag each request; only bootCountType, which CountResponseListener checks, leads
	 * to a callback.
	 */
	private int defaultCountType = 0;
	int bootCountType = 1;

	public StatsReporter(Context context) {
		this.context = context;
	}

	private void sendCount(String url, int countType,
			_ICountListener l) {
		Logger.logInfo("=========sendCount url=" + url);
		HttpManager.getInstance().addToRequestQueue(
				new StringRequest(Request.Method.GET, url,
						new CountResponseListener(this, countType, l, url),
						new CountErrorListener(this)));
	}

	public final void reportFloatWindowUsage(Context context,
			String state, String q, String app, String configuration) {
		// A null or empty state is sent as empty. q, app and configuration are appended as given,
		// so a null one appears as the text "null".
		if (TextUtils.isEmpty(state))
			state = "";
		String userInfo = UrlCount.getUserInfoParam(context);
		StringBuilder urlBuilder = new StringBuilder(
				"http://stats.example/mso_app/floatwindow.htm?");
		urlBuilder.append(userInfo).append("&state=").append(state).append("&configuration=").append(configuration)
				.append("&q=").append(q).append("&app=").append(app);
		this.sendCount(urlBuilder.toString(), this.defaultCountType, null);
	}

	/**
	 * path must already be in query form with its leading & separators; the report is silently
	 * dropped when no context was given to the constructor.
	 */
	public final void reportFloatWindowPath(String path) {
		StringBuilder urlBuilder;
		if (context != null) {
			String userInfo = UrlCount.getUserInfoParam(context);
			urlBuilder = new StringBuilder(
					"http://stats.example/mso_app/floatwindow.htm?");
			urlBuilder.append(userInfo).append(path);
			this.sendCount(urlBuilder.toString(), this.defaultCountType, null);
		}
	}

	public final void countBootByDate(Context context,
			String today, _ICountListener l) {
		String currentDate = DateUtil.currentDate();
		StringBuilder urlBuilder = new StringBuilder("http://stats.example/mso_app/autostart.htm?");
		// Skip when the current date is unknown or equals the given date.
		if ((TextUtils.isEmpty(currentDate)) || (currentDate.equals(today))) {
			return;
		}
		Logger.logInfo("countBootByDate...");
		String userInfo = UrlCount.getUserInfoParam(context);
		// User info comes from the context argument, while config id and network type come from
		// the constructor's context. The device model has its spaces removed, e.g. "Pixel 5"
		// becomes "Pixel5".
		urlBuilder.append(userInfo).append("&configuration=").append(UrlCount.getConfigId(this.context))
				.append("&network_type=").append(NetworkUtils.getNetworkType(this.context)).append("&phone_type=")
				.append(Build.MODEL.replace(" ", ""));
		this.sendCount(urlBuilder.toString(), this.bootCountType, l);
	}
}
