package cn.renrira.mshaking.sdk.capturer;

/**
 * Receives the outcome of a capturer's refresh or loadMore on the UI thread. Once marked canceled,
 * the capturer delivers nothing more to it.
 */
public abstract class IDataCaptureCallback<T> {

    private volatile boolean canceled = false;

    public final boolean isCanceled() {
        return canceled;
    }

    public final void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailed(int errorCode, String msg);

    public abstract void onCancel();
}
