/*
 * Handles a failed add-card request from Volley by calling window.addFail() in the activity's web
 * view so the page can react, then logs the error message at debug level.
 */
package cn.renrira.msearch.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.renrira.msearchpublic.util.Logger;

final class AddCardErrorListener implements Response.ErrorListener {

    final AddCardActivity activity;
    AddCardErrorListener(final AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.webView.loadUrl("javascript: window.addFail()");
        Logger.logDebugWithTag("yyy", "AddCardActivity parse addcard onErrorResponse:" + error.getMessage());
    }


}
