/*
 * When the entity's Content-Encoding lists gzip, in any letter case, the entity is replaced by a
 * GzipDecompressingEntity so readers get plain bytes; it pairs with the gzip Accept-Encoding that
 * RequestHeaderInterceptor adds.
 */
package cn.renrira.msearch.core.util;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unwraps gzip-encoded bodies.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
	private final AsyncHttpClient client;

	ResponseInterceptor(final AsyncHttpClient client) {
		this.client = client;
	}

	@Override
	public final void process(final HttpResponse response, final HttpContext context) {
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		final Header encoding = entity.getContentEncoding();
		if (encoding != null) {
			for (HeaderElement element : encoding.getElements()) {
				if (element.getName().equalsIgnoreCase("gzip")) {
					response.setEntity(new GzipDecompressingEntity(response.getEntity()));
					// Stops at the first gzip element so the body is wrapped only once.
					break;
				}
			}
		}
	}
}
