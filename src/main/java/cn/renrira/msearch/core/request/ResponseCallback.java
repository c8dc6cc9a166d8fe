package cn.renrira.msearch.core.request;

/**
 * Receives the stages of a request run by AsyncHttpClient, on the main thread: onStart, then
 * onProgress while the body is read, then onSuccess with the body (a String, or the File of a
 * download) or onFailure. Every stage does nothing unless overridden.
 */
public abstract class ResponseCallback<T> {

    public void onStart() {
    }

    /**
     * @param count total bytes expected, or a value below 1 when unknown
     * @param current bytes read so far
     */
    public void onProgress(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param statusCode the HTTP status, or 0 when the request did not get an answer (network
     *            error, or a download that was paused)
     */
    public void onFailure(Throwable throwable, int statusCode, String responseString) {
    }

    /**
     * Called when the task is cancelled before it delivers a result. Returns true when the
     * cancellation was handled.
     */
    public boolean onCancel() {
        return true;
    }

    /**
     * Called before the request is sent again after a network error. Returns how many attempts
     * this callback has been told of.
     */
    public int onRetry() {
        return ++retries;
    }

    private int retries = 0;
}
