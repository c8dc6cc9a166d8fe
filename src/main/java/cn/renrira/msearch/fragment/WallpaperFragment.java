/*
 * Loads wallpapers from the wallpaper URL with a Volley GET request and feeds them to a
 * WallpaperAdapter in rows of up to three. The listener parses the JSON, setting mEndState and
 * mTotal, then adds the rows and reports success. Parse errors and request errors reach separate
 * failure callbacks of the base fragment. The list scroll position is saved on pause and restored
 * on resume.
 */
package cn.renrira.msearch.fragment;

import android.os.Parcelable;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.fragment.adapter.WallpaperAdapter;
import cn.renrira.msearch.view.holder.Wallpaper;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends SearchNativeFragment {

	private Parcelable listState;
	/**
	 * Fixed row width; each row array built by the parser has this many slots.
	 */
	private int WALLPAPER_NUM_PER_ITEM = 3;
	
	@Override
	public void onPause() {
		listState = mListNormal.onSaveInstanceState();
		super.onPause();
		if (getUserVisibleHint())
		;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(listState != null)
			mListNormal.onRestoreInstanceState(listState);
	}

	@Override
	protected void loadData() {
		String url = getUrl("wallpaper");
		StringRequest jsonObjRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String rootObject) {
						// On a JSON error dataList stays null, so only parseDataFailed runs.
						ArrayList<Wallpaper[]> dataList = null;
						try {
							dataList = parseWallpaperList(rootObject);
						} catch (JSONException e) {
							LogUtils.e("parse wallpaper list error!");
							parseDataFailed();
						}
						if(dataList != null) {
							((WallpaperAdapter)mAdapter).addData(dataList);
							loadDataSuccess();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof NetworkError) {
						} else if (error instanceof ServerError) {
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ParseError) {
						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {
						}
						
						// All request error types end in loadDataFailed.
						loadDataFailed();

					}

				});

		HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
	}
	
	private ArrayList<Wallpaper[]> parseWallpaperList(String rootString) throws JSONException {
		JSONObject rootObject = new JSONObject(rootString);
		// Only an end_state of 1 marks the last page; a missing key means 0 and so false.
		mEndState = rootObject.optInt("end_state") == 1 ? true : false;
		mTotal = rootObject.optInt("total");
		JSONArray jsonArray = rootObject.getJSONArray("data");
		ArrayList<Wallpaper[]> wallpaperList = new ArrayList<Wallpaper[]>();
		Wallpaper[] wallpapers = null;
		Wallpaper wallpaper = null;
		JSONArray subArray;
		JSONObject wallpaper_json;
		int len;
		// The server sends rows already grouped, so each element of data is itself an array of
		// items.
		for (int i = 0; i < jsonArray.length(); i++) {
			subArray = jsonArray.getJSONArray(i);
			wallpapers = new Wallpaper[WALLPAPER_NUM_PER_ITEM];
			// At most three items are read per row: a row of two leaves the third slot null, and a
			// row of five drops its last two.
			if (subArray.length() < WALLPAPER_NUM_PER_ITEM) {
				len = subArray.length();
			} else {
				len = WALLPAPER_NUM_PER_ITEM;
			}
			for (int j = 0; j < len; j++) {
				wallpaper = new Wallpaper();
				wallpaper_json = subArray.getJSONObject(j);
				// getString throws on any missing key, so one incomplete item fails the whole
				// parse; the same id fills both id and resId.
				wallpaper.setId(wallpaper_json.getString("id"));
				wallpaper.setResId(wallpaper_json.getString("id"));
				wallpaper.setName(wallpaper_json.getString("title"));
				wallpaper.setIconUrl(wallpaper_json.getString("logo_url"));
				wallpaper.setDownloadUrl(wallpaper_json.getString("down_url"));
				// showType alternates by row index: rows 0, 2 and 4 get 0, and rows 1 and 3 get 1.
				if (i % 2 == 0) {
					wallpaper.showType = 0;
				} else {
					wallpaper.showType = 1;
				}
				wallpapers[j] = wallpaper;
			}
			wallpaperList.add(wallpapers);
		}
		return wallpaperList;
	}

	@Override
	public void initAdapter() {
		mListNormal.setDividerHeight(0);
		mAdapter = new WallpaperAdapter(getActivity(), "");
		mAdapter.setFlingLoadImageLater(true);
	}

}
