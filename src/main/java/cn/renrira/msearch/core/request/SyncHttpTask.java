/*
 * Executes an HTTP request synchronously on a shared Apache client and context, looping so that
 * I/O failures can be retried as the client's own retry handler allows before the body is read as
 * text.
 */
package cn.renrira.msearch.core.request;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import cn.renrira.msearchpublic.util.LogUtils;

/**
 * Runs a request on the calling thread and returns the body as a string, or null when the request
 * fails or the status is 300 or above.
 */
public class SyncHttpTask {
    /**
     * Its retry handler is read once per execute call and decides whether an IOException leads to
     * another attempt.
     */
    private final AbstractHttpClient client;
    private final HttpContext context;
    /**
     * Fallback charset for decoding the body when the response entity does not declare one.
     */
    private final String charset;

    public SyncHttpTask(AbstractHttpClient client, HttpContext context, String charset) {
        this.client = client;
        this.context = context;
        this.charset = charset;
    }

    public Object execute(HttpUriRequest request) {
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        // Counts failed attempts; it is raised before each retry-handler call, so the first
        // IOException is offered as attempt 1, the second as 2.
        int executionCount = 0;
        while (true) {
            try {
                HttpResponse response = client.execute(request, context);
                int status = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                if (status >= 300) {
                    if (entity != null) {
                        // Draining the rejected response's entity releases the connection back to
                        // the client before null is returned.
                        entity.consumeContent();
                    }
                    LogUtils.w("SyncHttpTask", "status " + status + " for " + request.getURI());
                    return null;
                }
                return entity == null ? null : EntityUtils.toString(entity, charset);
            } catch (IOException e) {
                // A null handler means no retries; otherwise the loop sends the same request and
                // context again until the handler refuses.
                if (retryHandler == null || !retryHandler.retryRequest(e, ++executionCount, context)) {
                    LogUtils.w("SyncHttpTask", "request failed: " + e);
                    return null;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions are never offered to the retry handler and end the call at
                // once.
                LogUtils.w("SyncHttpTask", "request failed: " + e);
                return null;
            }
        }
    }
}
