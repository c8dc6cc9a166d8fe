/*
 * Shows app and game search results: loadData fetches one JSON page for the current word, channel
 * and page, turns each item into an App, and either replaces or extends the adapter's data before
 * calling the base class's success or failure hooks. While the view exists it also listens for
 * "brocast_download" broadcasts and hands each bean to the adapter so matching rows show download
 * progress. The list's scroll state is saved on pause and restored on resume.
 */
package cn.renrira.msearch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import cn.renrira.msearch.bean.App;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.fragment.adapter.AppGameSearchAdapter;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App搜索结果
 *
 */
public class AppGameFragment extends SearchNativeFragment {
	/**
	 * The placeholders are filled in the order src, query, page. A test points it at a local server.
	 */
	static String APPGAME_DATA_URL = "http://api.app.m.so.com/api/search/app?src=%s&q=%s&page=%s";
	/**
	 * ListView scroll state captured in onPause and reapplied in onResume.
	 */
	private Parcelable listState;
	
	/**
	 * Arguments go in template order src, query, page; the query is URL-encoded, so "a b" becomes
	 * "a+b", and page 2 becomes "2".
	 */
	private String getAppGameDataUlr( String query, String src, int page ){
		String ret;
		try {
			ret = String.format(APPGAME_DATA_URL,src, URLEncoder.encode(query, "utf-8"), page + "");
		} catch (UnsupportedEncodingException e) {
			LogUtils.e(e);
			// Every Java platform must support UTF-8, so this fallback to the platform default
			// encoding is reached only in theory.
			ret = String.format(APPGAME_DATA_URL,src, URLEncoder.encode(query), page + "");
		}
		return ret;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		//注册广播接受
		IntentFilter filter = new IntentFilter("brocast_download");
		// Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
		// the view.
		getActivity().registerReceiver(mDownloadReceiver, filter);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView(){
		//取消广播接受
		getActivity().unregisterReceiver(mDownloadReceiver);
		super.onDestroyView();
	}
	
	/**
	 * 下载广播接受
	 */
	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtils.d(action);
			if (action.equals("brocast_download")) {
				// 下载状态广播事件
				DownloadBean bean = intent.getParcelableExtra("id_bean");
				// A broadcast without the "id_bean" extra is ignored.
				if (bean != null) {
					//更新列表信息；
					if ( ((AppGameSearchAdapter) mAdapter).updateDownloadState(bean) ) {
						// The list is redrawn only when the adapter reports that it held a row for
						// this bean.
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	@Override
	public void onPause() {
        //save ListView state @ onPause
		listState = mListNormal.onSaveInstanceState();
		super.onPause();
	}

	@Override
	public void onResume() {
	    super.onResume();
	    //restore ListView state @ onResume
	    if (listState != null) {
	      mListNormal.onRestoreInstanceState(listState);
	    }
	}
	
	@Override
	protected void loadData() {
		FinalHttp http = new FinalHttp();
		// The search word, page number and the channel used as src come from fields kept by the
		// base class.
		http.get(getAppGameDataUlr(mSearchWord, Config.MSEARCH_CHANNEL, mPage), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(String t) {
				try {
					List<App> appDatas = new ArrayList<App>();
					JSONObject rootObject = new JSONObject(t);
					// A missing "total" or "data" throws JSONException and goes to
					// parseDataFailed; per-item fields use opt*, so a missing one becomes "", 0 or
					// NaN for rating instead of failing.
					mTotal = rootObject.getInt("total");
					// Only a value of exactly 1 marks the end; a missing key reads as 0, so false.
					mEndState = rootObject.optInt("end_state") == 1;
					JSONArray jsonArray = rootObject.getJSONArray("data");
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject object = jsonArray.getJSONObject(i);
						App app = new App();
						app.apkid = object.optString("apkid");
						app.down_url = object.optString("down_url");
						app.download_times = object.optString("download_times");
						app.id = object.optLong("id");
						app.name = object.optString("name");
						app.rating = object.optDouble("rating");
						app.size = object.optLong("size");
						app.version_code = object.optString("version_code");
						app.version_name = object.optString("version_name");
						app.signature_md5 = object.optString("signature_md5");
						app.baike_name = object.optString("baike_name");
						app.os_version = object.optInt("os_version");
						app.single_word = object.optString("single_word");
						app.logo_url = object.optString("logo_url"); 
						app.category = object.optString("category");
						app.is_ad = object.optInt("is_ad");
						app.is_authority = object.optInt("is_authority");
						app.type = object.optString("type");
						app.soft_corp_name = object.optString("soft_corp_name");
						app.source = object.optString("source");
						appDatas.add(app);
					}
					// Page 1 is a fresh search and replaces the rows; later pages append to them.
					if(mPage == 1){
						((AppGameSearchAdapter)mAdapter).setData(appDatas);
					}else{
						((AppGameSearchAdapter)mAdapter).addData(appDatas);
					}
					// Called only after the adapter holds the new rows.
					loadDataSuccess();
				} catch (JSONException e) {
					parseDataFailed();
					LogUtils.e(e);
				}
			
				// Runs whether parsing succeeded or not.
				super.onSuccess(t);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDataFailed();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void initAdapter() {
		// The list defers image loading while flinging.
		mAdapter = new AppGameSearchAdapter(getActivity(), "");
		mAdapter.setFlingLoadImageLater(true);
	}

}
