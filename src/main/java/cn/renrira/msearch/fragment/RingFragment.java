/*
 * Shows ringtone search results in the shared native list and keeps each row's download state
 * current. loadData fetches the "ring" URL built by the base class with FinalHttp, turns the JSON
 * into Ring objects, and hands them to RingListAdapter. Each Ring is first checked against files
 * already saved. Control then returns to the base class's success or failure hooks. A broadcast
 * receiver feeds download progress into the adapter while it is registered, from onActivityCreated
 * until onDestroy.
 */
package cn.renrira.msearch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.fragment.adapter.RingListAdapter;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.SoundService;
import cn.renrira.msearch.view.holder.Ring;
import cn.renrira.msearch.view.holder.Utils;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingFragment extends SearchNativeFragment {

    /**
     * Scroll position of mListNormal captured in onPause; it stays null until the first pause, so
     * onResume restores nothing on first show.
     */
    private Parcelable listState;

    @Override
    public void initAdapter() {
        // The base class calls this only when it first builds the root view; the casts in loadData
        // and the receiver rely on mAdapter being this type.
        mAdapter = new RingListAdapter(getActivity(), "");
    }

    @Override
    protected void initAdapterListener() {
        // Runs instead of initAdapter when onCreateView reuses the existing root view, so the kept
        // adapter gets its listener set up again.
        mAdapter.createListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("brocast_download");
        // From Android 13 (API 33) a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            QihooApplication.getInstance().registerReceiver(mDownloadReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            QihooApplication.getInstance().registerReceiver(mDownloadReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration on the same application context, which otherwise keeps
        // holding this receiver and its adapter after the fragment is gone.
        QihooApplication.getInstance().unregisterReceiver(mDownloadReceiver);
    }

    @Override
    public void onPause() {

        listState = mListNormal.onSaveInstanceState();
        super.onPause();
        // Playback is stopped only when this fragment is the page marked visible by
        // getUserVisibleHint.
        if (getUserVisibleHint()) {
            SoundService.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listState != null) {
            mListNormal.onRestoreInstanceState(listState);
        }
    }

    @Override
    protected void loadData() {
        String url = getUrl("ring");
        FinalHttp fh = new FinalHttp();
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strResponse) {
                ArrayList<Ring> ringList = null;
                if (TextUtils.isEmpty(strResponse)) {
                    ringList = null;
                } else {
                    // parseRingList returns a list, possibly empty, rather than null, so a
                    // non-empty body reaches addData.
                    ringList = parseRingList(strResponse);
                }
                if (ringList != null) {
                    ((RingListAdapter) mAdapter).addData(ringList);
                    loadDataSuccess();

                } else {
                    LogUtils.e("parse ring list error!");
                    parseDataFailed();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The base class chooses between the error page for a first load and rolling mPage
                // back for a load-more.
                loadDataFailed();
            }
        });
    }

    /**
     * Stores end_state (1 means no further pages) and total in the base class's paging fields,
     * then maps each element of data to a Ring. A JSONException stops the loop and the rings built
     * so far are returned.
     */
    private ArrayList<Ring> parseRingList(String strResponse) {
        ArrayList<Ring> list = new ArrayList<Ring>();
        try {
            JSONObject responseObject = new JSONObject(strResponse);
            mEndState = responseObject.optInt("end_state") == 1;
            mTotal = responseObject.optInt("total");
            JSONArray jsonArray = responseObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Ring ring = new Ring();
                JSONObject jsArray = jsonArray.getJSONObject(i);
                ring.setId(jsArray.getString("id"));
                ring.setName(jsArray.getString("title"));
                String tmpStr = jsArray.getString("author");
                if (TextUtils.isEmpty(tmpStr)) {
                    // A blank author is replaced by the localized anonymity string.
                    tmpStr = QihooApplication.getInstance().getString(R.string.anonymity);
                }
                ring.setAuthor(tmpStr);

                ring.setDownloadUrl(jsArray.getString("download_url"));
                ring.setAuditionUrl(jsArray.getString("audition_url"));
                ring.setCategoryCode(jsArray.getString("rescategory"));

                ring.setSuffix(jsArray.getString("format"));

                String tmpStr1 = Utils.retriveDigit(jsArray.getString("scores"));
                ring.setRating(Integer.valueOf(tmpStr1));
                tmpStr1 = jsArray.getString("size");
                ring.setSizeStr(tmpStr1);
                // The raw size text is kept for display, while the digits from Utils.retriveDigit
                // become the numeric size.
                ring.setSize(Long.valueOf(Utils.retriveDigit(tmpStr1)));
                // Scaled by 1000: if the digits of ring_time are "30", allTime becomes 30000.
                int allTime = Integer.valueOf(Utils.retriveDigit(jsArray.getString("ring_time"))) * 1000;

                ring.setAllTime(allTime);
                ring.setCategoryBrief(jsArray.getString("category_name"));

                // Must run after the name and suffix are set, because both form the path it
                // checks.
                chekRingExist(ring);
                list.add(ring);
            }
        } catch (JSONException e) {
            LogUtils.e("ringList exception : data " + e.getMessage());
            LogUtils.e(e);
        }
        return list;
    }

    /**
     * Marks a ring Complete when a file exists at Config.SAVE_FILE_PATH + name + "." + suffix. For
     * example, name "Bell" with suffix "mp3" checks SAVE_FILE_PATH followed by "Bell.mp3".
     */
    private void chekRingExist(Ring ring) {
        StringBuffer path = new StringBuffer(Config.SAVE_FILE_PATH);
        path.append(ring.getName());
        path.append('.');
        path.append(ring.getSuffix());
        // 根据savePath 判断歌曲是否已下载
        if (FileUtil.isExist(path.toString())) {
            ring.setSavedPath(path.toString());
            ring.setDownloadStatus(DownloadState.Complete);
        }
    }

    BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(action);
            if (action.equals("brocast_download")) {
                String tmpCommand = intent.getStringExtra("conmmand_download");
                // Any command other than "delete_download", including a missing one, is handled as
                // a state update carrying a DownloadBean under "id_bean".
                if (!"delete_download".equals(tmpCommand)) {
                    DownloadBean bean = intent.getParcelableExtra("id_bean");
                    if (bean == null) {
                        return;
                    }

                    // The list is redrawn only when updateDownloadState returns true.
                    if (((RingListAdapter) mAdapter).updateDownloadState(bean)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

}
