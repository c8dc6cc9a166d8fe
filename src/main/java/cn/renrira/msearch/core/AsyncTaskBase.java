package cn.renrira.msearch.core;

import android.os.AsyncTask;

/**
 * Base of the app's untyped background tasks: parameters, progress and result are plain objects.
 */
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {
}
