/*
 * Callable base that carries the params array, which executeOnExecutor sets before submission.
 */
package cn.renrira.mshaking.sdk.async;

import java.util.concurrent.Callable;

@SuppressWarnings({"StaticNonFinalField"})
abstract class WorkerCallable<Params, Result> implements Callable<Result> {

    Params[] params;
}
