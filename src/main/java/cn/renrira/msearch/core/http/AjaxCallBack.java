package cn.renrira.msearch.core.http;

/**
 * Callback of a FinalHttp request, called on the main thread: onStart, onLoading while the body is
 * read (when progress is on), then onSuccess or onFailure. Every stage does nothing unless
 * overridden.
 */
public abstract class AjaxCallBack<T> {

    private boolean progress = true;
    private int rate = 1000;

    /**
     * @param progress whether onLoading is called
     * @param rate least time between two onLoading calls, in milliseconds
     */
    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    /**
     * @param count total bytes expected, or a value below 1 when unknown
     * @param current bytes read so far
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo the HTTP status, or 0 when no answer came
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
