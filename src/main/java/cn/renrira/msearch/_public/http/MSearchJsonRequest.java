/*
 * Builds a Volley JSON object request whose HTTP method, timeout and retry count come from an
 * MSearchRequestOption. The method-only constructor wraps the method in an option that keeps the
 * default timeout and retries, then hands everything to the option constructor.
 */
package cn.renrira.msearch._public.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON object request sent with the given method; a non-null body is posted as JSON.
 */
public class MSearchJsonRequest extends JsonObjectRequest {

    public MSearchJsonRequest(MSearchRequestOption.HttpMethod method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(new MSearchRequestOption(method), url, jsonRequest, listener, errorListener);
    }

    public MSearchJsonRequest(MSearchRequestOption option, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The option is read only here, so changing it after the request is built has no effect on
        // this request.
        super(option.getMethod().getVolleyMethod(), url, jsonRequest, listener, errorListener);
        // Set after super so it replaces the policy the base Request installs. With the defaults
        // this means a 10000 ms first try and one retry; Volley's default backoff multiplier of 1
        // grows the retry's timeout to 10000 + 10000 × 1 = 20000 ms.
        setRetryPolicy(new DefaultRetryPolicy(option.getTimeoutMs(), option.getMaxRetries(),
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
