/*
 * Runs one HTTP request on AsyncTask's background thread and turns each stage into a
 * publishProgress call whose first value is an UPDATE_ code. On the main thread, onProgressUpdate
 * decodes the code and calls the matching ResponseCallback method. doInBackground reads the
 * arguments, and makeRequestWithRetries loops with the client's retry handler. handleResponse
 * either reports a status error or reads the body as a string, or into the target file through
 * FileEntityHandler. While writing, that handler calls back into callBack, which throttles
 * progress reports. pause sets the handler's stop flag, which the background thread also reads to
 * end the retry loop.
 */
package cn.renrira.msearch.core.request;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import cn.renrira.msearch.core.http.entityhandler.EntityCallBack;
import cn.renrira.msearch.core.http.entityhandler.FileEntityHandler;

/**
 * Runs one request in the background and reports its stages to the callback on the main thread.
 * Parameters: the request, and for a download also the target path and whether to resume a
 * partly downloaded file (a Range header asks for the missing bytes, which are appended).
 * pause() stops a running download; the callback then gets onFailure with status 0.
 */
public class AsyncHttpTask<T> extends AsyncTask<Object, Object, Object> implements EntityCallBack {
    /**
     * Values passed as values[0] of publishProgress. Each code fixes which values follow, as read
     * in onProgressUpdate.
     */
    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    private static final int UPDATE_SUCCESS = 4;

    /** Least time between two progress reports. */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final AbstractHttpClient client;
    private final HttpContext context;
    private final ResponseCallback<T> callback;
    private final String charset;
    private final FileEntityHandler fileEntityHandler = new FileEntityHandler();

    /**
     * Set only in doInBackground. While it is null, the body is read as a string.
     */
    private String targetPath = null;
    private boolean resume = false;
    /**
     * Attempts counted across the whole loop and passed to the retry handler, which compares them
     * with its limit.
     */
    private int executionCount = 0;
    private long lastProgressTime = 0;

    public AsyncHttpTask(AbstractHttpClient client, HttpContext context, ResponseCallback<T> callback, String charset) {
        this.client = client;
        this.context = context;
        this.callback = callback;
        this.charset = charset;
    }

    public boolean isPaused() {
        return fileEntityHandler.isStop();
    }

    /** Stops reading a download; what was written stays for a later resume. */
    public void pause() {
        fileEntityHandler.setStop(true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpUriRequest request = (HttpUriRequest) params[0];
        // The download arguments are read only when at least three parameters are passed. Any
        // resume value other than Boolean.TRUE means starting over.
        if (params.length >= 3) {
            targetPath = String.valueOf(params[1]);
            resume = Boolean.TRUE.equals(params[2]);
        }
        publishProgress(UPDATE_START);
        try {
            makeRequestWithRetries(request);
        } catch (IOException e) {
            // Status 0 marks a failure that has no HTTP answer.
            publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
        }
        return null;
    }

    private void makeRequestWithRetries(HttpUriRequest request) throws IOException {
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        IOException cause = null;
        boolean retry = true;
        while (retry) {
            try {
                if (isCancelled()) {
                    return;
                }
                // Recomputed from the file's current length on each attempt. For example, a
                // 2048-byte file sends bytes=2048-, asking only for the rest.
                if (targetPath != null && resume) {
                    File file = new File(targetPath);
                    if (file.isFile() && file.length() > 0) {
                        request.setHeader("RANGE", "bytes=" + file.length() + "-");
                    }
                }
                HttpResponse response = client.execute(request, context);
                // A cancel during execute skips reading the body. AsyncTask then calls onCancelled
                // instead of delivering a result.
                if (!isCancelled()) {
                    handleResponse(response);
                }
                return;
            } catch (IOException e) {
                cause = e;
                // A paused download leaves the loop at once without asking the retry handler, so
                // the IOException is thrown and reported as a status-0 failure.
                if (fileEntityHandler.isStop()) {
                    break;
                }
                // The count is incremented before the handler sees it, so the first failure is
                // reported as attempt 1.
                retry = retryHandler != null && retryHandler.retryRequest(e, ++executionCount, context);
                if (retry && callback != null) {
                    callback.onRetry();
                }
            } catch (NullPointerException e) {
                // HttpClient can throw this on some broken connections; treat it as a network error.
                cause = new IOException("NPE in HttpClient: " + e.getMessage());
                // On this path the callback's onRetry is not called.
                retry = retryHandler != null && retryHandler.retryRequest(cause, ++executionCount, context);
            }
        }
        if (cause == null) {
            cause = new IOException("request failed");
        }
        throw cause;
    }

    private void handleResponse(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        int code = status.getStatusCode();
        // Every status of 300 or more counts as a failure, redirects included. The entity is
        // consumed first so the connection is released.
        if (code >= 300) {
            String errorMsg = "response status error code:" + code;
            // A 416 on a resumed request means the range starts at or past the server's length, so
            // the message notes that the file may already be complete.
            if (code == 416 && resume) {
                errorMsg += " \n maybe you have download complete.";
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
            publishProgress(UPDATE_FAILURE, new HttpResponseException(code, status.getReasonPhrase()), code, errorMsg);
            return;
        }
        HttpEntity entity = response.getEntity();
        Object body = null;
        if (entity != null) {
            // Starts the throttle clock, so the first periodic report comes a full interval after
            // reading begins.
            lastProgressTime = System.currentTimeMillis();
            if (targetPath != null) {
                // Passes true only when resuming and the server answered 206 Partial Content. A
                // 200 to a ranged request passes false.
                body = fileEntityHandler.handleEntity(entity, this, targetPath, resume && code == 206);
            } else {
                body = EntityUtils.toString(entity, charset);
            }
        }
        publishProgress(UPDATE_SUCCESS, body);
    }

    @Override
    public void callBack(long max, long count, boolean complete) {
        long now = System.currentTimeMillis();
        // Example: with the last report at time 0, calls at 0.4 s and 0.9 s are dropped and one at
        // 1.0 s goes out. A complete report always goes out, so the final count is delivered.
        if (complete || now - lastProgressTime >= PROGRESS_INTERVAL_MS) {
            lastProgressTime = now;
            publishProgress(UPDATE_LOADING, max, count);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onProgressUpdate(Object... values) {
        if (callback == null) {
            return;
        }
        // Unboxing relies on the publish calls: the code and status are Integers, and the loading
        // sizes are Longs from callBack.
        int update = ((Integer) values[0]).intValue();
        switch (update) {
            case UPDATE_START:
                callback.onStart();
                break;
            case UPDATE_LOADING:
                callback.onProgress(((Long) values[1]).longValue(), ((Long) values[2]).longValue());
                break;
            case UPDATE_FAILURE:
                callback.onFailure((Throwable) values[1], ((Integer) values[2]).intValue(), (String) values[3]);
                break;
            case UPDATE_SUCCESS:
                // Unchecked cast of the body built in handleResponse to whatever T the caller
                // chose.
                callback.onSuccess((T) values[1]);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
