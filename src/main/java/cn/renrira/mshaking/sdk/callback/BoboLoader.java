/*
 * Loads a paged feed of image posts from the server, keeps it in memory and mirrors it into a
 * database cache. setUid picks the user, reloads that user's cached list and rebuilds the request
 * URL. TaskHandler's load and loadMore then run doRefresh or doLoadMore on a background thread.
 * These page relative to the first or last cached id and pass the response to parseBobos, which
 * reports back through deliverResult or deliverError.
 */
package cn.renrira.mshaking.sdk.callback;

import android.content.Context;

import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.data.BoboDatabase;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoboLoader extends TaskHandler<Vector<Bobo>> {

	/**
	 * Static, so every BoboLoader shares it, and each constructor replaces it with a new database
	 * over the given context.
	 */
	private static BoboDatabase cache = null;
	
	/**
	 * Refresh results are prepended and load-more results appended, so the first and last entries
	 * anchor since_id and max_id paging. When it is null or empty, requests use the bare base URL.
	 */
	private Vector<Bobo> bobos = null;
	private Context context = null;
	private String baseUrl = ShakingConstants.getZoneBaseUrl();
	private long uid = -1l;
	
	@Override
	protected final Vector<Bobo> doRefresh(Callback<Vector<Bobo>> callback, Object args[]) {
		String url = this.baseUrl;
		Context ctx = this.context;
		// A first cached item with id 500 adds &since_id=500&count=20. With nothing cached, the
		// base URL is used unchanged.
		if (this.bobos != null && this.bobos.size() > 0) {
			Bobo bobo = this.bobos.get(0);
			url = String.format("%1$s&since_id=%2$s&count=%3$s", url, bobo.getId(), 20);
		}
		LogHelper.logDebug("msg", "refreshUrl: " + url);
		// On a null response this method delivers nothing itself and returns null.
		String result = (String)NetworkClient.postRequest(this, ctx, url, callback);
		if (result != null) {
			return this.parseBobos(callback, result, true);
		}
		return null;
	}

	@Override
	protected final Vector<Bobo> doLoadMore(Callback<Vector<Bobo>> callback, Object args[]) {
		String url = this.baseUrl;
		Context ctx = this.context;
		if (this.bobos != null && this.bobos.size() > 0) {
			// Pages backward from the last entry: a last id of 481 adds &max_id=481&count=20.
			Bobo bobo = this.bobos.get(this.bobos.size() - 1);
			url = String.format("%1$s&max_id=%2$s&count=%3$s", url, bobo.getId(), 20);
		}
		
		LogHelper.logDebug("msg", "loadMoreUrl: " + url);
		String result = (String)NetworkClient.postRequest(this, ctx, url, callback);
		if (result != null) {
			return this.parseBobos(callback, result, false);
		}
		return null;
	}

	public BoboLoader(Context context) {
		this.context = context.getApplicationContext();
		cache = new BoboDatabase(context);
	}

	// Parses the server response, updates the cache and the in-memory list, and notifies the callback.
	private Vector<Bobo> parseBobos(Callback<Vector<Bobo>> callback, String json, boolean isRefresh) {
		Vector<Bobo> list = new Vector<Bobo>();
		try {
			LogHelper.logDebug("result", json);
			JSONObject root = new JSONObject(json);
			String msg = root.optString("msg", null);
			int errno = root.optInt("errno", -1);
			// A missing errno counts as failure with the generic message. Any nonzero errno uses
			// the server's msg when present. Both report error code 0.
			if (errno == -1) {
				this.deliverError(callback, 0, isRefresh?this.context.getString(ShakingStringRes.s_refresh_failed):this.context.getString(ShakingStringRes.s_loadmore_failed));
			} else if (errno != 0) {
				this.deliverError(callback, 0, msg != null?msg:(isRefresh?this.context.getString(ShakingStringRes.s_refresh_failed):this.context.getString(ShakingStringRes.s_loadmore_failed)));
			} else {
				JSONObject jdata = root.getJSONObject("data");
				JSONArray jbobos = jdata.getJSONArray("data");
				for (int i = 0; i < jbobos.length(); ++i) {
					JSONObject jbobo = (JSONObject)jbobos.get(i);
					if (jbobo.has("id")) {
						Bobo bobo = new Bobo();
						bobo.setId(jbobo.optLong("id"));
						bobo.setImgkey(jbobo.optString("imgkey"));
						bobo.setImgurl(jbobo.optString("imgurl"));
						bobo.setImgurl_prefix(jbobo.optString("imgurl_prefix"));
						bobo.setCup_pos(jbobo.optString("cup_pos"));
						bobo.setPublish_time(jbobo.optString("publish_time"));
						bobo.setTitle(jbobo.optString("title"));
						bobo.setImg_width(jbobo.optInt("img_width"));
						bobo.setImg_height(jbobo.optInt("img_height"));
						bobo.setUid(jbobo.optLong("uid"));
						bobo.setUname(jbobo.optString("uname"));
						bobo.setIcon(jbobo.optString("icon"));
						bobo.setQuery(jbobo.optString("query"));
						bobo.setImageId(jbobo.optString("imageid"));
						list.add(bobo);
					}
				}
				
				// Only a refresh returning a full page of 20 clears the stored rows first. Shorter
				// pages and load-more pages are saved without clearing.
				if (isRefresh && list.size() == 20) {
					cache.clearBobos();
				}
				cache.saveBobos(list);
				
				// An empty page is reported as error code 1 with a no-more-data message, and the
				// empty list, not null, is returned.
				if (list.size() == 0) {
					this.deliverError(callback, 1, isRefresh?this.context.getString(ShakingStringRes.s_no_more_new_data):this.context.getString(ShakingStringRes.s_no_more_data));
				} else {
					if (this.bobos == null || this.bobos.size() == 0) {
						this.bobos = new Vector<Bobo>();
						for (Bobo bobo : list) {
							bobos.add(bobo);
						}
					} else if (isRefresh) {
						Vector<Bobo> bobs = new Vector<Bobo>();
						bobs.addAll(list);
						bobs.addAll(bobos);
						bobos = bobs;
					} else {
						this.bobos.addAll(list);
					}
					this.deliverResult(callback, list);
				}
			}
		} catch (JSONException e) {
			this.deliverError(callback, 0, isRefresh?this.context.getString(ShakingStringRes.s_refresh_failed):this.context.getString(ShakingStringRes.s_loadmore_failed));
			LogHelper.logDebug("Bobo_Debug", "\u83b7\u53d6\u5f53\u524d\u7528\u6237\u5173\u6ce8\u56fe\u7247\u5931\u8d25!(json err):" + e.toString());
			list = null;
		}
		return list;
	}

	public final void setUid(long uid) {
		LogHelper.logDebug("msg", "uid: " + uid);
		// The cached list is reloaded only when the uid changes, but the base URL is rebuilt on
		// every call.
		if (this.uid != uid) {
			this.bobos = cache.queryBobos(uid);
		}
		
		this.uid = uid;
		this.baseUrl = ShakingConstants.getZoneBaseUrl();
		LogHelper.logDebug("msg", "size: " + (this.bobos == null?0:this.bobos.size()));
		// With uid 7 the URL becomes the zone base URL followed by &uid=7. A uid of -1 adds
		// nothing.
		if (this.uid != -1l) {
			this.baseUrl = String.format("%1$s&uid=%2$s", this.baseUrl, uid);
		}
	}

	public final long getUid() {
		return this.uid;
	}

	public final Vector<Bobo> loadCachedBobos() {
		// Discards the current in-memory list in favour of what the cache holds for the current
		// uid.
		this.bobos = cache.queryBobos(this.uid);
		return this.bobos;
	}

}
