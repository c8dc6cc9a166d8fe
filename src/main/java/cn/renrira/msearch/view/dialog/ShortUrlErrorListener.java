/*
 * Turns any Volley error from the short URL request into the callback's onFailure, which the share
 * callbacks handle by sharing an empty URL.
 */
package cn.renrira.msearch.view.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ShortUrlErrorListener implements Response.ErrorListener {
    final UrlShareDialog dialog;
    private ShareCallback callback;

    public ShortUrlErrorListener(UrlShareDialog dialog, ShareCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.getMessage();
        this.callback.onFailure();
    }
}
