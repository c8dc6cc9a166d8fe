package cn.renrira.msearch.core.util;

import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.request.QueryParams;
import cn.renrira.msearch.core.request.ResponseCallback;

/**
 * HTTP GET under the FinalHttp interface: requests run on AsyncHttpClient, and its callbacks are
 * passed on to the AjaxCallBack.
 */
public final class FinalHttp {

	private final AsyncHttpClient client;

	public FinalHttp() {
		client = new AsyncHttpClient();
	}

	/**
	 * Runs in the background; the body (a String) goes to callBack on the main thread.
	 */
	public <T> void get(final String url, final AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	public <T> void get(final String url, final QueryParams params, final AjaxCallBack<T> callBack) {
		client.get(buildUrl(url, params), new AjaxCallBackAdapter<T>(callBack));
	}

	/**
	 * Sends a POST with no body in the background; the answer goes to callBack when there is one.
	 */
	public <T> void post(final String url, final AjaxCallBack<T> callBack) {
		client.post(url, null, new AjaxCallBackAdapter<T>(callBack));
	}

	/** Runs on the calling thread and returns the body, or null when the request fails. */
	public Object getSync(final String url) {
		return getSync(url, null);
	}

	public Object getSync(final String url, final QueryParams params) {
		return client.getSync(buildUrl(url, params));
	}

	private static String buildUrl(final String url, final QueryParams params) {
		return params != null ? (url + "?" + params.build()) : url;
	}

	/**
	 * Hands the stages of a request on to an AjaxCallBack, with loading reports no more often than
	 * its rate.
	 */
	static final class AjaxCallBackAdapter<T> extends ResponseCallback<Object> {
		private final AjaxCallBack<T> callBack;
		private long lastLoading = 0;

		AjaxCallBackAdapter(final AjaxCallBack<T> callBack) {
			this.callBack = callBack;
		}

		@Override
		public void onStart() {
			if (callBack != null) {
				callBack.onStart();
			}
		}

		@Override
		public void onProgress(final long count, final long current) {
			if (callBack == null || !callBack.isProgress()) {
				return;
			}
			final long now = System.currentTimeMillis();
			if (now - lastLoading >= callBack.getRate() || (count > 0 && current >= count)) {
				lastLoading = now;
				callBack.onLoading(count, current);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(final Object result) {
			if (callBack != null) {
				callBack.onSuccess((T) result);
			}
		}

		@Override
		public void onFailure(final Throwable throwable, final int statusCode, final String responseString) {
			if (callBack != null) {
				callBack.onFailure(throwable, statusCode, responseString);
			}
		}
	}
}
