/*
 * Loads a page of themes from the theme URL with a Volley GET request and feeds them to a
 * ThemeAdapter in rows of two. The response listener parses the JSON, which also sets mEndState
 * and mTotal, then adds the rows and reports success. Parse errors and request errors go to
 * separate failure callbacks of the base fragment. The list scroll position is saved in onPause
 * and put back in onResume.
 */
package cn.renrira.msearch.fragment;

import android.os.Parcelable;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.fragment.adapter.ThemeAdapter;
import cn.renrira.msearch.view.holder.ThemeData;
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

public class ThemeFragment extends SearchNativeFragment {

	/**
	 * Scroll state of mListNormal, saved on pause and restored on resume; it is null until the
	 * first pause.
	 */
	private Parcelable listState;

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
		String url = getUrl("theme");
		StringRequest jsonObjRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String rootObject) {
						// A JSON error leaves dataList null, so after parseDataFailed neither
						// addData nor loadDataSuccess runs.
						ArrayList<ThemeData[]> dataList = null;
						try {
							dataList = parseThemeList(rootObject);
						} catch (JSONException e) {
							LogUtils.e("parse Theme list error!");
							parseDataFailed();
						}
						if(dataList != null) {
							((ThemeAdapter)mAdapter).addData(dataList);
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
						
						// Every Volley error type ends in the same loadDataFailed call.
						loadDataFailed();

					}

				});

		HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
	}

	private ArrayList<ThemeData[]> parseThemeList(String rootString) throws JSONException {
		JSONObject rootObject = new JSONObject(rootString);
		// An end_state of 1 marks the last page; a missing key gives 0 and so false.
		mEndState = rootObject.optInt("end_state") == 1 ? true : false;
		mTotal = rootObject.optInt("total");
		// getJSONArray throws when data is absent, and the caller treats that as a parse failure.
		JSONArray jsonArray = rootObject.getJSONArray("data");
		ArrayList<ThemeData[]> themeList = new ArrayList<ThemeData[]>();
		ThemeData[] themes = null;
		ThemeData theme;
		JSONObject theme_json = null;
		int len = jsonArray.length();
		LogUtils.d("theme list count = " + len);
		for (int i = 0; i < len; i++) {
			theme_json = jsonArray.getJSONObject(i);
			theme = new ThemeData();
			// Items are packed two per row: a new pair starts at each even index and is added
			// after each odd index or at the last item. Five items give rows [0,1], [2,3] and
			// [4,null], so the adapter receives a null second slot on odd counts.
			if (i % 2 == 0) {
				themes = new ThemeData[2];
			}
			theme.setName(theme_json.optString("name"));
			theme.setSize(theme_json.optLong("size"));
			theme.setResId(theme_json.optString("id"));
			theme.setId(theme_json.optString("apkid"));
			theme.setDownloadUrl(theme_json.optString("down_url"));
			theme.setIconUrl(theme_json.optString("logo_url"));
			theme.setDownloadCount(theme_json.optLong("download"));
			theme.setType(theme_json.optString("type"));
			themes[i % 2] = theme;
			if ((i % 2) == 1 || i == (len - 1)) {
				themeList.add(themes);
			}
		}
		return themeList;
	}

	@Override
	public void initAdapter() {
		mListNormal.setDividerHeight(0);
		mAdapter = new ThemeAdapter(getActivity(), "");
		mAdapter.setFlingLoadImageLater(true);
	}

}
