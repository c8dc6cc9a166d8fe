/*
 * Forwards any Volley error for the recommendation request to the callback's onFailure; the error
 * details are dropped.
 */
package cn.renrira.mshaking.sdk.card;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RecommendErrorListener implements Response.ErrorListener {
    final RecommendCallback callback;

    RecommendErrorListener(RecommendCallback callback2) {
        callback = callback2;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        callback.onFailure();
    }
}
