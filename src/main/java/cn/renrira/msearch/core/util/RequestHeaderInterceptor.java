package cn.renrira.msearch.core.util;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import android.text.TextUtils;

/**
 * Asks for gzip bodies, sets the client's user agent when one was given, and adds the client's
 * extra headers to every request.
 */
final class RequestHeaderInterceptor implements HttpRequestInterceptor {
	private final AsyncHttpClient client;
	private final String userAgent;

	RequestHeaderInterceptor(final AsyncHttpClient client, final String userAgent) {
		this.client = client;
		this.userAgent = userAgent;
	}

	@Override
	public final void process(final HttpRequest request, final HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		if (!TextUtils.isEmpty(userAgent)) {
			request.setHeader("User-Agent", userAgent);
		}
		for (Map.Entry<String, String> header : client.headers.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
	}
}
