/*
 * Decides, for Apache HttpClient, whether a failed request is tried again. It checks in turn the
 * attempt count, the exceptions never retried, the exceptions always retried, and otherwise
 * whether the request had been sent. It then refuses a POST or PUT that was already sent, and
 * sleeps before approving a retry.
 */
package cn.renrira.msearch.core.request;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a request up to the given number of times after a connection error. Unknown hosts,
 * interrupted requests and SSL handshake failures are not retried; a request that was sent is
 * retried only when it is idempotent (not a POST or PUT).
 */
public class RetryHandler implements HttpRequestRetryHandler {
    private static final int RETRY_SLEEP_MS = 1000;

    /**
     * Matching uses isInstance, so subclasses match too. noRetryErrors is checked first and wins
     * when an exception matches both sets.
     */
    private static final HashSet<Class<?>> retryErrors = new HashSet<Class<?>>();
    private static final HashSet<Class<?>> noRetryErrors = new HashSet<Class<?>>();

    static {
        retryErrors.add(NoHttpResponseException.class);
        retryErrors.add(UnknownHostException.class);
        retryErrors.add(SocketException.class);
        noRetryErrors.add(InterruptedIOException.class);
        noRetryErrors.add(SSLHandshakeException.class);
    }

    private final int maxRetries;

    public RetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry;
        Boolean sent = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
        boolean sentRequest = sent != null && sent.booleanValue();
        // Counts start at 1 for the first failure, so with maxRetries 3, failures 1 to 3 may retry
        // and failure 4 is refused.
        if (executionCount > maxRetries) {
            retry = false;
        } else if (isInstance(noRetryErrors, exception)) {
            retry = false;
        } else if (isInstance(retryErrors, exception)) {
            retry = true;
        } else {
            // An exception in neither set is retried only when the request never reached the
            // server.
            retry = !sentRequest;
        }
        if (retry) {
            Object request = context.getAttribute(ExecutionContext.HTTP_REQUEST);
            if (request instanceof HttpUriRequest) {
                String method = ((HttpUriRequest) request).getMethod();
                // Read as (not POST and not PUT) or not sent. For example, a sent POST is refused,
                // while an unsent POST and a sent GET keep their retry.
                retry = !"POST".equals(method) && !"PUT".equals(method) || !sentRequest;
            }
        }
        if (retry) {
            try {
                // Sleeps on the thread running the request before the next attempt.
                Thread.sleep(RETRY_SLEEP_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up retrying.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return retry;
    }

    private static boolean isInstance(HashSet<Class<?>> classes, Throwable error) {
        for (Class<?> clazz : classes) {
            if (clazz.isInstance(error)) {
                return true;
            }
        }
        return false;
    }
}
