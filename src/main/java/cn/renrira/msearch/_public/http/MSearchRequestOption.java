/*
 * Holds the HTTP method, timeout and retry count that MSearchJsonRequest reads once when it is
 * built. A new option starts as GET with 10000 ms and one retry, and each setter changes one value
 * before the option is handed over.
 */
package cn.renrira.msearch._public.http;

import com.android.volley.Request;

/**
 * Options of an MSearch request: the HTTP method, and the timeout and retries it is sent with.
 */
public class MSearchRequestOption {

    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * HTTP methods, each bound to Volley's method code.
     */
    public enum HttpMethod {
        /**
         * Each constant carries Volley's integer method code, so the request constructor can pass
         * it straight to Volley.
         */
        GET(Request.Method.GET),
        POST(Request.Method.POST),
        PUT(Request.Method.PUT),
        DELETE(Request.Method.DELETE);

        private final int volleyMethod;

        HttpMethod(int volleyMethod) {
            this.volleyMethod = volleyMethod;
        }

        public int getVolleyMethod() {
            return volleyMethod;
        }
    }

    /**
     * The no-arg constructor therefore yields a GET with the default timeout and retries; the
     * method constructor changes only the method.
     */
    private HttpMethod method = HttpMethod.GET;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    private int maxRetries = DEFAULT_MAX_RETRIES;

    public MSearchRequestOption() {
    }

    /**
     * The method is stored as given, with no null check.
     */
    public MSearchRequestOption(HttpMethod method) {
        this.method = method;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
