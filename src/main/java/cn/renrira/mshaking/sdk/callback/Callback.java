/*
 * Base for result handlers typed by T: subclasses get success, error or cancel calls, and a
 * settable finished flag is kept.
 */
package cn.renrira.mshaking.sdk.callback;

public abstract  class Callback<T> {
	private boolean finished = false;

	public final boolean getFinished() {
		return finished;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public abstract void onError(int errorCode, String message);

	public abstract void onSuccess(T result);

	public abstract void onCancel();
	

}
