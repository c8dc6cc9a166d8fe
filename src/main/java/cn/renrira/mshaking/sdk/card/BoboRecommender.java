/*
 * Fetches the list of recommended Bobo items and turns the JSON reply into Bobo objects.
 * loadRecommendations either hands the in-memory list straight to the callback or queues a Volley
 * request. The request's listeners call the same callback later, and the success path runs the
 * reply through parseBobos.
 */
package cn.renrira.mshaking.sdk.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BoboRecommender {
    /**
     * Static list served at once whenever it holds at least one item; it is shared by every caller
     * in the process.
     */
    private static ArrayList<Bobo> cachedBobos = null;

    /**
     * Returns true when the callback was already invoked from the cached list before returning.
     * Returns false when a request was queued, in which case onSuccess or onFailure arrives later
     * from the listeners.
     */
    public static boolean loadRecommendations(Context context, RecommendCallback callback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean usingCache;
        if (cachedBobos != null && cachedBobos.size() > 0) {
            callback.onSuccess(cachedBobos);
            usingCache = true;
        } else {
            String url = ShakingConstants.getWantuRecommentUrl();
            RecommendSuccessListener recommendSuccessListener = new RecommendSuccessListener(callback, prefs);
            RecommendErrorListener recommendErrorListener = new RecommendErrorListener(callback);
            StringRequest request = new StringRequest(url, recommendSuccessListener, recommendErrorListener);
            HttpManager.getInstance().addToRequestQueue(request);
            usingCache = false;
        }
        return usingCache;
    }
    
    /**
     * Expects an object whose data member is itself an object holding a data array, and turns each
     * element into one Bobo. Absent fields take the opt* defaults, 0 or an empty string. Any
     * exception, such as malformed JSON, a missing data member or a non-object element, is logged
     * and makes the whole result null rather than a partial list.
     */
    public static ArrayList<Bobo> parseBobos(final String result) {
        ArrayList<Bobo> result2 = new ArrayList<Bobo>();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject dataObj = json.optJSONObject("data");
            JSONArray array = dataObj.optJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject bobo = array.optJSONObject(i);
				Bobo b = new Bobo();
				b.setId(bobo.optLong("id"));
				b.setImgkey(bobo.optString("imgkey"));
				b.setImgurl(bobo.optString("imgurl"));
				b.setImgurl_prefix(bobo.optString("imgurl_prefix"));
				b.setCup_pos(bobo.optString("cup_pos"));
				b.setPublish_time(bobo.optString("publish_time"));
				b.setTitle(bobo.optString("title"));
				b.setImg_width(bobo.optInt("img_width"));
				b.setImg_height(bobo.optInt("img_height"));
				b.setUid(bobo.optLong("uid"));
				b.setUname(bobo.optString("uname"));
				b.setIcon(bobo.optString("icon"));
				result2.add(b);
            }
        } catch (Exception e) {
            Logger.logException(e);
            result2 = null;
        }
        return result2;
    }
}
