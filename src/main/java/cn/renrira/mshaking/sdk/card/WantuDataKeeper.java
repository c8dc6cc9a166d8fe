/*
 * Fetches a list of Bobo items from a recommendation URL and hands them to a WantuCardCallback. If
 * the static list already holds items, fetchData delivers them straight away. Otherwise it queues
 * a Volley string request through HttpManager. The response body is parsed by parseBobos and
 * passed to the callback, and the raw body is also written into the default SharedPreferences.
 */
package cn.renrira.mshaking.sdk.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WantuDataKeeper {


    /**
     * Static list shared by all callers; fetchData skips the network only when it is non-null and
     * has at least one item.
     */
    private static ArrayList<Bobo> mBobos;

    /**
     * Results come back through this interface: onSuccess gets the parsed list, and onfailed gets
     * the Volley error when the request itself fails.
     */
    public interface WantuCardCallback {

        void onSuccess(ArrayList<Bobo> bobos);

        void onfailed(VolleyError err);
    }

    public static final String PREF_CONFIG_LOTTERY = "wantu_lottery";

    /**
     * Key under which fetchData stores the raw, unparsed response string in the default
     * SharedPreferences.
     */
    public static final String KEY_WANTU_CARD_DATA = "wantu_card_data";
    public static final String KEY_WANTU_CARD_SHOW_INDEX = "key_wantu_card_show_index";


    /**
     * Returns true when cached data was delivered synchronously; otherwise a request
     * is queued and the callback is invoked later.
     */
    public static boolean fetchData(final Context context, final WantuCardCallback callback)
    {
        boolean suc = false;
        // Fetched before the request so the anonymous listener can capture it as a final local and
        // write to it when the response arrives.
        final SharedPreferences scpc = PreferenceManager.getDefaultSharedPreferences(context);
        if (mBobos != null && mBobos.size() > 0) {
            callback.onSuccess(mBobos);
            suc = true;
        } else {
            String url = ShakingConstants.getWantuRecommentUrl();
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("Bobo", (response == null)?"null":response);
                    // Parsing runs before the callback; because parseBobos returns null on
                    // malformed JSON, onSuccess may get null as well as a filled or empty list.
                    ArrayList<Bobo> bobsList = parseBobos(response);
                    callback.onSuccess(bobsList);
                    // Only a non-empty body is saved, even if parsing it failed; commit writes
                    // synchronously on the thread that delivers the response.
                    if (!TextUtils.isEmpty(response)) {
                        SharedPreferences.Editor editor = scpc.edit();
                        editor.putString(KEY_WANTU_CARD_DATA, response);
                        editor.commit();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onfailed(error);
                }
            };
            // This three-argument StringRequest constructor issues a GET to the URL.
            StringRequest stringRequest = new StringRequest(url, listener, errorListener);
            HttpManager.getInstance().addToRequestQueue(stringRequest);
        }
        // False means the result, or an error, arrives later through the callback.
        return suc;
    }



    /** Returns null if the response cannot be parsed. */
    public static ArrayList<Bobo> parseBobos(String response) {
        // Expects the shape {"data":{"data":[ ... ]}}; fields missing from an entry fall back to
        // the opt* defaults of 0 or an empty string.
        ArrayList<Bobo> bobos = new ArrayList<Bobo>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("data");
            // If the outer "data" object or the inner array is missing, the opt call yields null
            // and the next dereference throws; the catch below turns that into a null result.
            JSONArray array = data.optJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // An entry that is not a JSON object also ends in the catch, so the whole parse
                // returns null rather than a partial list.
                JSONObject jsonObject1 = array.optJSONObject(i);
                Bobo bobo = new Bobo();
                bobo.setId(jsonObject1.optLong("id"));
                bobo.setImgkey(jsonObject1.optString("imgkey"));
                bobo.setImgurl(jsonObject1.optString("imgurl"));
                bobo.setImgurl_prefix(jsonObject1.optString("imgurl_prefix"));
                bobo.setCup_pos(jsonObject1.optString("cup_pos"));
                bobo.setPublish_time(jsonObject1.optString("publish_time"));
                bobo.setTitle(jsonObject1.optString("title"));
                bobo.setImg_width(jsonObject1.optInt("img_width"));
                bobo.setImg_height(jsonObject1.optInt("img_height"));
                bobo.setUid(jsonObject1.optLong("uid"));
                bobo.setUname(jsonObject1.optString("uname"));
                bobo.setIcon(jsonObject1.optString("icon"));
                bobos.add(bobo);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
        return bobos;

    }


}
