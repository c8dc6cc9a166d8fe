/*
 * Sends usage counts as HTTP GET requests without waiting for them. Each public counting method
 * joins a base address with user, configuration, version and channel query parameters. It then
 * hands the URL to sendCount, which queues a Volley StringRequest on the shared HttpManager queue.
 * Responses are ignored except for the boot count, whose listener is told that the URL succeeded.
 */
package cn.renrira.floatwin.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.renrira.msearch._public._interface._ICountListener;
import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearchpublic.util.DateUtils;
import cn.renrira.msearchpublic.util.DeviceUtils;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class CountUtil {
	private final String FLOAT_SEARCH_URL = "http://stats.example/mso_app/floatwindow.htm?";
	private final String BOOT_URL = "http://stats.example/mso_app/autostart.htm?";
	private final String PHONE_TYPE = "&phone_type=";
	private final String CONFIGURATION = "&configuration=";
	private final String NETWORK_TYPE = "&network_type=";
	private final String STATE = "&state=";
	private final String QUERY = "&q=";
	private final String VERSION = "&version=";
	private final String APPNAME = "&app=";
	private final String CHANNEL = "&channel=";
	/**
	 * Request kinds for sendCount; only TYPE_BOOT lets a successful response reach the callback.
	 */
	private int TYPE_NONE = 0;
	private int TYPE_BOOT = 1;

	Context mContext;

	public CountUtil(Context context) {
		mContext = context;

	}

	/**
	 * Produces the leading user parameters, with the value of DeviceUtils.getVerifyId filled in as
	 * userid.
	 */
	public String getUserInfoParam() {
		String userinfo = "&srcg=msearch_app&category=internal&userid=%s";
		String param = (String.format(userinfo, DeviceUtils.getVerifyId(mContext)));
		return param;
	}

	public void floatWintCount(String status, String q, String app) {
		// A null or empty status is sent as an empty value, while q and app are appended as given.
		if (TextUtils.isEmpty(status)) {
			status = "";
		}
		String url = FLOAT_SEARCH_URL + getUserInfoParam() + STATE + status
				+ CONFIGURATION + UrlCount.getConfigId(mContext) + QUERY + q
				+ VERSION + MSearchPublicContext.getVersionName() + CHANNEL
				+ MSearchPublicContext.getChannel() + APPNAME + app;
		sendCount(url, TYPE_NONE, null);
	}

	private void sendCount(final String url, final int type,
			final _ICountListener callback) {
		LogUtils.d("=========sendCount url=" + url);
		StringRequest jsonObjRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String rootObject) {
						// Fires only on success; the empty error listener drops failures, so the
						// callback never hears of one.
						if (type == TYPE_BOOT && callback != null) {
							callback.OnFinished(url, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/**
	 * The caller passes the date last counted. Nothing is sent when today's DateUtils.currentDate
	 * value equals it or is empty, which limits sending to once per new date.
	 */
	public void countBootByDate(String date, _ICountListener callback) {
		String currentDate = DateUtils.currentDate();
		if (TextUtils.isEmpty(currentDate) || currentDate.equals(date)) {
			return;
		}
		LogUtils.d("countBootByDate...");
		String url = BOOT_URL + getUserInfoParam() + CONFIGURATION
				+ UrlCount.getConfigId(mContext) + NETWORK_TYPE
				+ NetworkUtils.getNetWorkType(mContext) + PHONE_TYPE
				+ getPhoneType() + VERSION
				+ MSearchPublicContext.getVersionName() + CHANNEL
				+ MSearchPublicContext.getChannel();
		sendCount(url, TYPE_BOOT, callback);
	}

	/**
	 * Removes spaces from the device model, so "AB 12" becomes "AB12" and stays one token in the
	 * query.
	 */
	public String getPhoneType() {
		return Build.MODEL.replace(" ", "");
	}

}
