/*
 * Receives the string body of an add-card request from Volley; a non-empty body goes to
 * AddCardActivity.handleAddCardResponse, and anything else counts as a failure.
 */
package cn.renrira.msearch.activity;

import android.text.TextUtils;

import com.android.volley.Response;

import cn.renrira.msearchpublic.util.Logger;

final class AddCardResponseListener implements Response.Listener<String> {

    final AddCardActivity activity;
    AddCardResponseListener(final AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        Logger.logVerboseWithTag("yyy", "MainCard: onResponse : rootObject = " + response);
        // TextUtils.isEmpty is true for both null and "", so either one takes the failure branch.
        if(!TextUtils.isEmpty(response)) {
            AddCardActivity.handleAddCardResponse(activity, response);
        }else{
            Logger.logDebugWithTag("card", "AddCardActivity: requestCardData error!!! empty response");
            // The page gets the same failure call the error listener makes, so network errors and
            // empty bodies look alike to it.
            activity.webView.loadUrl("javascript: window.addFail()");
        }
    }
}
