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

	private int defaultCountType = 0;
	int bootCountType = 1;

	public StatsReporter(Context paramContext) {
		this.context = paramContext;
	}

	private void sendCount(String paramString, int paramInt,
			_ICountListener l) {
		Logger.logInfo("=========sendCount url=" + paramString);
		HttpManager.getInstance().addToRequestQueue(
				new StringRequest(Request.Method.GET, paramString,
						new CountResponseListener(this, paramInt, l, paramString),
						new CountErrorListener(this)));
	}

	public final void reportFloatWindowUsage(Context paramContext,
			String state, String q, String app, String configuration) {
		if (TextUtils.isEmpty(state))
			state = "";
		String str = UrlCount.getUserInfoParam(paramContext);
		StringBuilder localStringBuilder = new StringBuilder(
				"http://stats.example/mso_app/floatwindow.htm?");
		localStringBuilder.append(str).append("&state=").append(state).append("&configuration=").append(configuration)
				.append("&q=").append(q).append("&app=").append(app);
		this.sendCount(localStringBuilder.toString(), this.defaultCountType, null);
	}

	public final void reportFloatWindowPath(String paramString) {
		StringBuilder localStringBuilder;
		if (context != null) {
			String str = UrlCount.getUserInfoParam(context);
			localStringBuilder = new StringBuilder(
					"http://stats.example/mso_app/floatwindow.htm?");
			localStringBuilder.append(str).append(paramString);
			this.sendCount(localStringBuilder.toString(), this.defaultCountType, null);
		}
	}

	public final void countBootByDate(Context paramContext,
			String today, _ICountListener l) {
		String str1 = DateUtil.currentDate();
		StringBuilder localStringBuilder = new StringBuilder("http://stats.example/mso_app/autostart.htm?");
		// Skip when the current date is unknown or equals the given date.
		if ((TextUtils.isEmpty(str1)) || (str1.equals(today))) {
			return;
		}
		Logger.logInfo("countBootByDate...");
		String str2 = UrlCount.getUserInfoParam(paramContext);
		localStringBuilder.append(str2).append("&configuration=").append(UrlCount.getConfigId(this.context))
				.append("&network_type=").append(NetworkUtils.getNetworkType(this.context)).append("&phone_type=")
				.append(Build.MODEL.replace(" ", ""));
		this.sendCount(localStringBuilder.toString(), this.bootCountType, l);
	}
}
