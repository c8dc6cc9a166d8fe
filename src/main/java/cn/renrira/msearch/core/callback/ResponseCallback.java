package cn.renrira.msearch.core.callback;

/**
 * Callback of a request run through HttpUtils: the request package's callback with an untyped
 * result.
 */
public abstract class ResponseCallback extends cn.renrira.msearch.core.request.ResponseCallback<Object> {
}
