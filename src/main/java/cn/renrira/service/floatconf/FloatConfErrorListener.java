/*
 * Volley error callback for the float-config request that ignores failures, so the last-pull date
 * stays unset and a later call retries.
 */
package cn.renrira.service.floatconf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FloatConfErrorListener implements Response.ErrorListener {
    final FloatConfManager owner;

    FloatConfErrorListener(FloatConfManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {}
}
