/*
 * Wraps an HTTP entity so that each getContent call returns a new gzip-inflating stream over the
 * wrapped content. The length is reported as -1, meaning unknown, because the inflated size is not
 * known in advance.
 */
package cn.renrira.msearch.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipDecompressingEntity extends HttpEntityWrapper {
	public GzipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public final InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public final long getContentLength() {
		return -1;
	}

}
