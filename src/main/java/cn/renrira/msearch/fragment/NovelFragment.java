/*
 * Runs novel searches as JSON GET requests through HttpManager's request queue and appends each
 * page of results to Adpter_Novel_Fragment. onSearch stores the URL-encoded query and source, and
 * loadData formats them with the current page into the request URL, so onSearch must come first.
 * Responses are mapped with Gson into SearchResponse<NovelResponse.Result>, which supplies the end
 * flag and total.
 */
package cn.renrira.msearch.fragment;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchJsonRequest;
import cn.renrira.msearch._public.http.MSearchRequestOption;
import cn.renrira.msearch.bean.NovelResponse;
import cn.renrira.msearch.bean.SearchResponse;
import cn.renrira.msearch.fragment.adapter.Adpter_Novel_Fragment;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class NovelFragment extends SearchNativeFragment {
	private String SearchKey;
	private String searchSrc;
	private final String encodeCh="UTF-8";
	private final String urlFormat = "http://api.search.example/api/search/novel?src=%s&q=%s&page=%d";


	@Override
	public void onSearch(String query, String src, boolean force) {
		try {
			// URLEncoder uses form encoding, so the query "a b" becomes "a+b". UTF-8 is always
			// supported, so the catch does not trigger for it. These fields are set before
			// super.onSearch because loadData reads them.
			SearchKey = URLEncoder.encode(query, encodeCh);
			searchSrc = URLEncoder.encode(src, encodeCh);
			super.onSearch(query, src, force);
		} catch (UnsupportedEncodingException e) {
			LogUtils.e(e);
		}
	}

 
	Response.Listener<JSONObject> ReqListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			String sJson = response.toString();
			Gson gson = new Gson();
			SearchResponse<NovelResponse.Result> result = gson.fromJson(sJson, new TypeToken<SearchResponse<NovelResponse.Result>>(){}.getType());
			boolean endState;
			int total;
			try {
				// end_state and total arrive as strings. Both are parsed before either inherited
				// field is touched, so a non-numeric or null value fails the load and leaves
				// mEndState and mTotal unchanged.
				endState=Integer.parseInt(result.getEnd_state())==1;
				total=Integer.parseInt(result.getTotal());
			} catch (NumberFormatException e) {
				LogUtils.e(e);
				loadDataFailed();
				return;
			}
			mEndState=endState;
			mTotal=total;
			((Adpter_Novel_Fragment)mAdapter).AddNewItem(result);
			loadDataSuccess();
		}
	};
	Response.ErrorListener ReqErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtils.e(String.valueOf("onErrorResponse:" + error.getMessage()));
			loadDataFailed();
		}
	};
	@Override
	protected void loadData() {
		// Fills src, q and page in that order. For example, source x, query a+b and mPage 2 give
		// "?src=x&q=a+b&page=2".
		String url=String.format(urlFormat,searchSrc,SearchKey, mPage);
		MSearchJsonRequest mRequest = new MSearchJsonRequest
				(MSearchRequestOption.HttpMethod.GET,url,null, ReqListener, ReqErrorListener);
		HttpManager.getInstance().addToRequestQueue(mRequest);
	}


	@Override
	public void initAdapter() {
		mAdapter = new Adpter_Novel_Fragment(getActivity());
		mAdapter.setFlingLoadImageLater(true);
	}

}
