/*
 * Volley success callback for stats requests that can report back to a caller.
 */
package cn.renrira.floatwin.util;

import cn.renrira.msearch._public._interface._ICountListener;

import com.android.volley.Response;

final class CountResponseListener implements Response.Listener<String> {
	final int countType;
	final String url;
	final StatsReporter owner;
	final _ICountListener listener;

	CountResponseListener(StatsReporter owner, int countType,
			 _ICountListener listener, String url) {
		this.owner = owner;
		this.countType = countType;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public final void onResponse(String str) {
		// Only responses for the owner's boot count type call back, passing the request URL and
		// true; the response body is ignored.
		if (countType == owner.bootCountType && listener != null) {
			listener.OnFinished(url, true);
		}
	}
}
