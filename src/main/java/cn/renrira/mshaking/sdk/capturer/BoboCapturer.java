/*
 * Pages a user's Bobo image feed. refresh asks for items newer than the first held item and
 * loadMore for items older than the last, 20 per request. Each response is parsed into a new page,
 * stored through ShakingDbHelper, merged into the in-memory list and reported through onSuccess or
 * onFailed. setUserId chooses the user, reloads that user's cached items and rebuilds the request
 * URL, so it should run before paging.
 */
package cn.renrira.mshaking.sdk.capturer;

import android.content.Context;

import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.tools.HttpHelper;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoboCapturer extends AbsCapturer<Vector<Bobo>> {
    private Context mContext = null;
    /**
     * Index 0 supplies since_id and the last element supplies max_id, so refreshed pages go in
     * front and loaded pages go at the end.
     */
    private Vector<Bobo> bobos = null;
    private String url = ShakingConstants.getZoneBaseUrl();
    private long mUid = -1L;

    private static final int BOBOS_OF_ONE_PAGE = 20;

    /**
     * Static, yet every constructor call replaces it, so all instances share the helper built
     * last.
     */
    private static ShakingDbHelper dbHelper = null;

    public BoboCapturer(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        dbHelper = new ShakingDbHelper(context);
    }

    @Override
    protected Vector<Bobo> refreshInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
        // A null response ends the task with null, and this method reports nothing to the callback
        // in that case.
        String result = HttpHelper.httpRequest(this, mContext, getRefreshUrl(), callback);
        if (result == null) {
            return null;
        }
        return parasResult(callback, result, true);
    }

    @Override
    protected Vector<Bobo> loadMoreInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
        String result = HttpHelper.httpRequest(this, mContext, getLoadMoreUrl(), callback);
        if (result == null) {
            return null;
        }
        return parasResult(callback, result, false);
    }

    /**
     * Synchronized, so a refresh and a loadMore that finish together do not merge into bobos at
     * the same time.
     */
    private synchronized Vector<Bobo> parasResult(IDataCaptureCallback<Vector<Bobo>> callback, String result, boolean isRefresh) {
        try {
            Log.e("result", result);
            Vector<Bobo> mBobos = new Vector<Bobo>();
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.optString("msg", null);
            // A missing errno reads as -1 and fails with status 0 and the generic message. Any
            // other non-zero errno fails with the server's msg when there is one. Both cases
            // return an empty page.
            int errno = jsonObject.optInt("errno", -1);
            if (errno == -1) {
                onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
                return mBobos;
            }
            if (errno != 0) {
                if (msg == null) {
                    msg = isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed);
                }
                onFailed(callback, 0, msg);
                return mBobos;
            }
            JSONArray array1 = jsonObject.getJSONObject("data").getJSONArray("data");
            for (int i = 0; i < array1.length(); i++) {
                JSONObject object = (JSONObject) array1.get(i);
                // Entries without an id are skipped. Other missing fields become the empty string
                // or 0.
                if (object.has("id")) {
                    Bobo bobo = new Bobo();
                    bobo.setId(object.optLong("id"));
                    bobo.setImgkey(object.optString("imgkey"));
                    bobo.setImgurl(object.optString("imgurl"));
                    bobo.setImgurl_prefix(object.optString("imgurl_prefix"));
                    bobo.setCup_pos(object.optString("cup_pos"));
                    bobo.setPublish_time(object.optString("publish_time"));
                    bobo.setTitle(object.optString("title"));
                    bobo.setImg_width(object.optInt("img_width"));
                    bobo.setImg_height(object.optInt("img_height"));
                    bobo.setUid(object.optLong("uid"));
                    bobo.setUname(object.optString("uname"));
                    bobo.setIcon(object.optString("icon"));
                    bobo.setQuery(object.optString("query"));
                    bobo.setImageId(object.optString("imageid"));
                    mBobos.add(bobo);
                }
            }

            // A refresh that returns exactly 20 items clears the whole cache first, so only this
            // page stays cached. Shorter refreshes and every loadMore add to the cache.
            if (mBobos != null && isRefresh && mBobos.size() == BOBOS_OF_ONE_PAGE) {
                dbHelper.clearAllBoboCache();
            }
            dbHelper.insertBobos(mBobos);
            // An empty page is reported as a failure with status 1, apart from the status 0 used
            // for errors, and the empty vector is still returned. The callback gets only the new
            // page, never the merged list.
            if (mBobos.size() == 0) {
                onFailed(callback, 1, isRefresh ? mContext.getString(R.string.s_no_more_new_data) : mContext.getString(R.string.s_no_more_data));
            } else {
                if (bobos == null || bobos.size() == 0) {
                    bobos = new Vector<Bobo>();
                    for (Bobo bobo : mBobos) {
                        bobos.add(bobo);
                    }
                } else {
                    // Example: with held ids [5, 4], a refresh page [7, 6] gives [7, 6, 5, 4],
                    // while a loadMore page [3, 2] gives [5, 4, 3, 2].
                    if (isRefresh) {
                        Vector<Bobo> tmpBobos = new Vector<Bobo>();
                        tmpBobos.addAll(mBobos);
                        tmpBobos.addAll(bobos);
                        bobos = tmpBobos;
                    } else {
                        bobos.addAll(mBobos);
                    }
                }
                onSuccess(callback, mBobos);
            }

            return mBobos;
        } catch (JSONException e) {
            // A JSON error reports status 0 with the generic message, and the method returns null
            // instead of an empty page.
            onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
            Log.e("Bobo_Debug", "获取当前用户关注图片失败!(json err):" + e.toString());
        }
        return null;
    }

    /**
     * The cache is reloaded only when the uid changes, but the URL is rebuilt on every call.
     * Example: uid 42 gives the base URL plus "&uid=42", while -1 leaves the base URL alone.
     */
    public void setUserId(long uid) {
        Log.e("msg", "uid: " + uid);
        if (mUid != uid) {
            bobos = dbHelper.getAllBobosByUid(uid);
        }
        mUid = uid;
        url = ShakingConstants.getZoneBaseUrl();
        Log.e("msg", "size: " + (bobos == null ? 0 : bobos.size()));
        if (mUid != -1) {
            url = String.format("%1$s&uid=%2$s", url, uid);
        }
    }

    public long getUid() {
        return mUid;
    }

    /**
     * With items held, adds since_id from the first item and count=20. For example, a first id of
     * 105 gives "<base>&since_id=105&count=20". With no items held, the bare URL is used.
     */
    private String getRefreshUrl() {
        String refreshUrl = url;
        if (bobos != null && bobos.size() > 0) {
            refreshUrl = String.format("%1$s&since_id=%2$s&count=%3$s", refreshUrl,
                    bobos.get(0).getId(), BOBOS_OF_ONE_PAGE);
        }
        Log.e("msg", "refreshUrl: " + refreshUrl);
        return refreshUrl;
    }

    /**
     * Like getRefreshUrl, but max_id comes from the last item.
     */
    private String getLoadMoreUrl() {
        String loadMoreUrl = url;
        if (bobos != null && bobos.size() > 0) {
            loadMoreUrl = String.format("%1$s&max_id=%2$s&count=%3$s", loadMoreUrl,
                    bobos.get(bobos.size() - 1).getId(), BOBOS_OF_ONE_PAGE);
        }
        Log.e("msg", "loadMoreUrl: " + loadMoreUrl);
        return loadMoreUrl;
    }

    /**
     * Every call replaces the in-memory list with the cached items for the current uid.
     */
    public Vector<Bobo> getBobos() {
        bobos = dbHelper.getAllBobosByUid(mUid);
        return bobos;

    }
}
