package cn.renrira.msearch.core.http;

import cn.renrira.msearch.core.callback.ResponseCallback;
import cn.renrira.msearch.core.util.AsyncHttpClient;

/**
 * Asynchronous HTTP GET on AsyncHttpClient.
 */
public class HttpUtils {

    private final AsyncHttpClient client = new AsyncHttpClient();

    /** Runs in the background; the body (a String) goes to callback on the main thread. */
    public void get(String url, ResponseCallback callback) {
        client.get(url, callback);
    }

    /** Runs on the calling thread and returns the body, or null when the request fails. */
    public Object getSync(String url) {
        return client.getSync(url);
    }
}
