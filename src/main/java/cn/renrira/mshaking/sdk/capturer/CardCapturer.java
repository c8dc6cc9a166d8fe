/*
 * Fetches pages of Bobo records from the zone endpoint over HTTP POST and keeps them merged in the
 * bobos field. refreshInBackground and loadMoreInBackground each build a URL from the first or
 * last cached id and post it through httpRequest. They then pass the body to parasResult, which
 * parses the JSON and reports failures through onFailed. For a good page, parasResult prepends it
 * on refresh or appends it on load more, then calls onSuccess with the merged list. setCardBobo
 * seeds the list with one item, so the first request already carries a cursor.
 */
package cn.renrira.mshaking.sdk.capturer;

import android.content.Context;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import java.io.IOException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardCapturer extends AbsCapturer<Vector<Bobo>> {
	/**
	 * Merged result list, newest first: getRefreshUrl reads the id at index 0 and getLoadMoreUrl
	 * reads the id at the last index.
	 */
	private Vector<Bobo> bobos;
	private String		 url	= ShakingConstants.getZoneBaseUrl();

	private Context mContext;
	
	/**
	 * Sent as the count query parameter on every cursor-based request.
	 */
	private static final int	BOBOS_OF_ONE_PAGE	= 20;

	public CardCapturer(Context context) {
		super(context);
		this.mContext = context.getApplicationContext();
	}

	@Override
	protected Vector<Bobo> refreshInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {

		String refreshUrl = getRefreshUrl();
		String result = httpRequest(refreshUrl, callback);
		if (result != null) {
			// Passing true makes parasResult prepend the page and pick refresh-specific failure
			// messages.
			return parasResult(callback, result, true);
		}
		// A null body means httpRequest already reported the failure through onFailed.
		return null;
	}

	@Override
	protected Vector<Bobo> loadMoreInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
		String loadMoreUrl = getLoadMoreUrl();
		String result = httpRequest(loadMoreUrl, callback);
		if (result != null) {
			return parasResult(callback, result, false);
		}
		return null;
	}

	/**
	 * Parses one response page into new Bobo objects and merges them into bobos. It returns the
	 * parsed page rather than the merged list: an empty vector when errno signals failure, and
	 * null after a JSON error.
	 */
	private Vector<Bobo> parasResult(IDataCaptureCallback<Vector<Bobo>> callback, String result, boolean refresh) {
		JSONArray dataArray;
		Vector<Bobo> mBobos;
		int errno;
		String msg;
		JSONException e1;

		try {

			Log.e("result", result);

			mBobos = new Vector<Bobo>();

			JSONObject obj = new JSONObject(result);
			msg = obj.optString("msg", null);
			errno = obj.optInt("errno", -1);
			// A missing errno defaults to -1 and gets a generic message; any other nonzero errno
			// uses the server's msg when present.
			if (errno == -1) {
				onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
			} else if (errno != 0) {
				if (msg == null) {
					msg = refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed);
				}
				onFailed(callback, 0, msg);
			} else {

				// The items sit two levels deep under data.data; a missing key throws
				// JSONException and goes to the catch below.
				dataArray = obj.getJSONObject("data").getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject o = (JSONObject) dataArray.get(i);
					// Items without an id are dropped because the id is the since_id/max_id cursor
					// for later requests.
					if (!o.has("id"))
						continue;

					Bobo bobo = new Bobo();
					bobo.setId(o.optLong("id"));
					bobo.setImgkey(o.optString("imgkey"));
					bobo.setImgurl(o.optString("imgurl"));
					bobo.setImgurl_prefix(o.optString("imgurl_prefix"));
					bobo.setCup_pos(o.optString("cup_pos"));
					bobo.setPublish_time(o.optString("publish_time"));
					bobo.setTitle(o.optString("title"));
					bobo.setImg_width(o.optInt("img_width"));
					bobo.setImg_height(o.optInt("img_height"));
					bobo.setUid(o.optLong("uid"));
					bobo.setUname(o.optString("uname"));
					bobo.setIcon(o.optString("icon"));
					mBobos.add(bobo);
				}

				// A page that is empty after filtering is reported as "no more data" and leaves
				// bobos unchanged.
				if (mBobos.size() == 0) {
					onFailed(callback, 0, refresh ? mContext.getString(R.string.s_no_more_new_data) : mContext.getString(R.string.s_no_more_data));
				} else {
					// With nothing cached yet, the new page simply becomes the list.
					if (bobos == null || bobos.size() == 0) {

						bobos = mBobos;
						onSuccess(callback, bobos);
					} else {

						if (bobos != null) {

							// Refresh puts the new page first: cached ids [5,4] plus new [7,6]
							// give [7,6,5,4], so index 0 stays the newest id.
							if (refresh) {

								mBobos.addAll(bobos);
								bobos = mBobos;
							}

							else {

								// Load more appends, keeping the oldest id at the end for the next
								// max_id.
								bobos.addAll(mBobos);
							}
						} else {

							bobos = mBobos;
						}
						onSuccess(callback, bobos);
					}
				}
			}
		} catch (JSONException e) {
			e1 = e;
			onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
			Log.e("Bobo_Debug", "获取当前用户关注图片失败!(json err):" + e1.toString());
			mBobos = null;
		}
		return mBobos;
	}

	/**
	 * Posts to reqUrl with a fresh DefaultHttpClient, a 10 s connect timeout and a 15 s read
	 * timeout. It returns the body only for status 200; otherwise it calls onFailed and returns
	 * null.
	 */
	private String httpRequest(String reqUrl, final IDataCaptureCallback<Vector<Bobo>> callback) {

		HttpResponse httpResponse;
		HttpPost httpPost = new HttpPost(reqUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		String result = null;
		try {

			// Releasing or aborting the request's connection is reported to the callback as a
			// cancel.
			httpPost.setReleaseTrigger(new ConnectionReleaseTrigger() {

				public void releaseConnection() throws IOException {

					onCancel(callback);
				}

				public void abortConnection() throws IOException {

					onCancel(callback);
				}
			});
			httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				if (httpResponse.getEntity() != null) {
					// Reads and discards the error body so the connection can be released before
					// shutdown.
					httpResponse.getEntity().consumeContent();
				}
				onFailed(callback, 0, mContext.getString(R.string.s_request_failed));
			}
		} catch (ClientProtocolException e) {
			LogUtils.e(e);
			onFailed(callback, 0, mContext.getString(R.string.s_network_connect_error));
		} catch (ParseException e) {
			LogUtils.e(e);
			onFailed(callback, 0, mContext.getString(R.string.s_network_connect_error));
		} catch (IOException e) {
			LogUtils.e(e);
			onFailed(callback, 0, mContext.getString(R.string.s_network_connect_error));
		} finally {
			// The client is created per call, so its connection manager is shut down here on every
			// path.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	private String getRefreshUrl() {
		String refreshUrl = "";
		refreshUrl = url;
		// With cached ids, refresh asks for items newer than the first one, for example
		// base&since_id=7&count=20. With an empty list the bare base URL is used.
		if (bobos != null && bobos.size() > 0) {
			refreshUrl = String.format("%1$s&since_id=%2$s&count=%3$s", url, bobos.get(0).getId(), BOBOS_OF_ONE_PAGE);
		}
		Log.e("msg", "refreshUrl: " + refreshUrl);
		return refreshUrl;
	}

	private String getLoadMoreUrl() {
		String loadMoreUrl = "";
		loadMoreUrl = url;
		if (bobos != null && bobos.size() > 0) {
			// Load more uses the last cached id as max_id, e.g. base&max_id=4&count=20.
			loadMoreUrl = String.format("%1$s&max_id=%2$s&count=%3$s", url, bobos.get(bobos.size() - 1).getId(), BOBOS_OF_ONE_PAGE);
		}
		Log.e("msg", "loadMoreUrl: " + loadMoreUrl);
		return loadMoreUrl;
	}

	/**
	 * Replaces the whole list with one item, whose id then becomes both the since_id and the
	 * max_id cursor.
	 */
	public void setCardBobo(Bobo bobo) {
		bobos = new Vector<Bobo>();
		bobos.add(bobo);
	}
	
	public Vector<Bobo> getBobos() {
		return bobos;
	}
}
