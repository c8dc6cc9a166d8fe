/*
 * Parses the short URL service's JSON reply with Gson and reports either the shortened URL or a
 * failure to the callback.
 */
package cn.renrira.msearch.view.dialog;

import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

final class ShortUrlResponseListener implements Response.Listener<JSONObject> {
    final UrlShareDialog dialog;
    private ShareCallback callback;

    ShortUrlResponseListener(UrlShareDialog dialog, ShareCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        try {
            // The JSONObject is turned back into text so Gson can map it onto the model type
            // supplied by ShortUrlTypeToken.
            String str = jsonObject.toString();
            Gson gson = new Gson();
            UrlShareDialog.Long2shortUrlModel model =
                    gson.fromJson(str, new ShortUrlTypeToken(this).getType());
            // Success needs both errno 0 and a non-empty result; errno 0 with an empty result
            // still counts as a failure.
            if (model.errno == 0 && !TextUtils.isEmpty(model.getResult())) {
                this.callback.onUrlReady(model.getResult());
            } else {
                this.callback.onFailure();
            }
        } catch (JsonSyntaxException e) {
            this.callback.onFailure();
            e.getMessage();
            Logger.logException(e);
        }
    }
}
