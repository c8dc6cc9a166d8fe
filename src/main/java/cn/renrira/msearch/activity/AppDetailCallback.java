/*
 * Network callback for the app-detail request: it reads the response as a JSON string,
 * deserializes its data object into an AppDetail on the activity, and sends message 0 to the
 * activity's handler so the views get filled.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch.core.net.ResponseCallback;
import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

final class AppDetailCallback extends ResponseCallback {
    final AppInfoActivity activity;

    AppDetailCallback(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String res = (String) response;
        try {
            JSONObject root = new JSONObject(res);
            JSONObject data = root.getJSONObject("data");

            // The data object is turned back into a string so Gson can parse it with the AppDetail
            // type token.
            String contents = data.toString();

            Gson gson = new Gson();
            activity.mAppDetail = gson.fromJson(contents,
                    new AppDetailTypeToken(this).getType());

            activity.mHandler.sendEmptyMessage(0);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        super.onResponse(res);
    }

}
