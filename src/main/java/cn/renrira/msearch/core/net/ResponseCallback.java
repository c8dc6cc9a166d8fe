package cn.renrira.msearch.core.net;

/**
 * Request callback that takes a successful body through onResponse.
 */
public abstract class ResponseCallback extends cn.renrira.msearch.core.request.ResponseCallback<Object> {

    @Override
    public void onSuccess(Object response) {
        onResponse(response);
    }

    /** The body of a successful response; does nothing unless overridden. */
    public void onResponse(Object response) {
    }
}
