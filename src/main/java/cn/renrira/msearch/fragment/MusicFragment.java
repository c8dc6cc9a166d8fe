/*
 * Fetches a page of music results over HTTP, appends them to MusicListAdapter, and reports the
 * outcome through the inherited loadDataSuccess, parseDataFailed or loadDataFailed. Parsing also
 * stores the end flag and total count in inherited fields. The list's scroll state is saved on
 * pause and restored on resume, and visible playback is stopped on pause.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.fragment.adapter.MusicListAdapter;
import cn.renrira.msearch.util.SoundService;
import cn.renrira.msearch.view.holder.Music;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicFragment extends SearchNativeFragment implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private Parcelable listState;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// 保存列表状态
		listState = mListNormal.onSaveInstanceState();
		super.onPause();
		// Playback is stopped only when this page is the one visible to the user.
		if (getUserVisibleHint())
			SoundService.getInstance().stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the position saved in onPause. It is null on the first resume, before anything
		// has been saved.
		if (listState != null) {
			mListNormal.onRestoreInstanceState(listState);
		}
	}

	@Override
	protected void loadData() {
		final String url = getUrl("music");

		FinalHttp httpUtil = new FinalHttp();
		httpUtil.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String musicString) {
				ArrayList<Music> musicList;
				// An empty body counts as a parse failure. parseMusicList never returns null, so
				// any non-empty body goes to the adapter and counts as a successful load, even
				// when it yields no items.
				if (TextUtils.isEmpty(musicString)) {
					musicList = null;
				} else {
					musicList = parseMusicList(musicString);
				}

				if (musicList != null) {
					((MusicListAdapter) mAdapter).addData(musicList);

					loadDataSuccess();
				} else {
					LogUtils.e("parse music list error!");
					parseDataFailed();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDataFailed();
			}
		});
	}

	private ArrayList<Music> parseMusicList(String musicString) {
		ArrayList<Music> toList = new ArrayList<Music>();
		try {
			JSONObject jsonObject = new JSONObject(musicString);
			// An end_state of 1 marks the last page, and a missing end_state or total reads as 0.
			// Example: {"end_state":1,"total":20,"data":[…]} sets mEndState true and mTotal to 20.
			mEndState = jsonObject.optInt("end_state") == 1;
			mTotal = jsonObject.optInt("total");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				Music music = new Music();
				JSONObject jsonArrayObject = jsonArray.getJSONObject(i);
				music.setSongId(jsonArrayObject.optString("id"));
				music.setTitle(jsonArrayObject.optString("title"));
				music.setSubtitle(jsonArrayObject.optString("subtitle"));
				music.setAuthor(jsonArrayObject.optString("author"));
				music.setAudition_url(jsonArrayObject.optString("audition_url"));
				toList.add(music);
			}
		} catch (JSONException e) {
			LogUtils.e("musicList exception" + " : " + "data" + " "
					+ e.getMessage());
			LogUtils.e(e);
		}

		return toList;
	}

	@Override
	public void initAdapter() {
		mAdapter = new MusicListAdapter(getActivity(), "");
	}
}
