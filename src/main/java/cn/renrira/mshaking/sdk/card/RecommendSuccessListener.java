/*
 * Handles a successful recommendation reply: it logs the reply, parses it with
 * BoboRecommender.parseBobos, passes the list to the callback and keeps the raw text in shared
 * preferences.
 */
package cn.renrira.mshaking.sdk.card;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Log;
import cn.renrira.mshaking.sdk.model.Bobo;

import com.android.volley.Response;

import java.util.ArrayList;

final class RecommendSuccessListener implements Response.Listener<String> {
    final RecommendCallback callback;

    final SharedPreferences preferences;

    RecommendSuccessListener(RecommendCallback callback, SharedPreferences preferences) {
        this.callback = callback;
        this.preferences = preferences;
    }

    @Override
    public final void onResponse(String s) {
        final String logText = s != null ? s : "null";
        if (Log.isDebugEnabled()) {
            Log.debug("Bobo", logText);
        }
        // A reply that fails to parse still reaches onSuccess, with null in place of a list, so
        // onFailure is not called for bad content.
        final ArrayList<Bobo> recommendations = BoboRecommender.parseBobos(s);
        this.callback.onSuccess(recommendations);
        // The raw text is stored only after the callback returns, and commit writes it
        // synchronously on the calling thread.
        if (!TextUtils.isEmpty(s)) {
            final SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString("wantu_card_data", s);
            edit.commit();
        }
    }
}
