/*
 * Builds and fills a card that shows three topics: one entry from a "multi" list with up to three
 * images, and two entries from a "common" list with one image each. On first inflation the card
 * shows the JSON cached in shared preferences, then fetches fresh JSON with a Volley GET.
 * parseTopic turns either string into the two lists, updateView binds text and images on the main
 * thread, and only server responses are written back to the cache. The shared startIndex picks the
 * group on screen (multi entry startIndex, common entries startIndex*2 and startIndex*2+1) and is
 * saved in onDestroy. Clicking a row sends that topic's URL as a local broadcast.
 */
package cn.renrira.msearch.view.card;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.bean.CardTucaoJsonDetail;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.holder.FadeInImageListener;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the card's view provider and also as the click listener for its three topic rows.
 */
public class CardTucaoViewProvider implements IViewProvider, View.OnClickListener{

    public static String TAG = "CardTucao";

    private IViewProvider.OnUserActionListener actionListener;

    private CardTitleView mTitleView;
    /**
     * Sizes the per-row text arrays; rows 0 to 2 match the three item layouts.
     */
    private int TOPIC_NUMBER = 3;
    /**
     * Five image slots: three for the first row and one each for rows two and three.
     */
    private int TOPIC_IMG_NUMBER = 5;
    /**
     * True while a request is queued and unanswered; reloadData checks it so a second fetch is not
     * started meanwhile.
     */
    private boolean loading = false;
    /**
     * Each group uses one multi entry and two common entries, so commonTopic is read at twice the
     * rate of multiTopic.
     */
    LinkedList<CardTucaoJsonDetail> multiTopic;
    LinkedList<CardTucaoJsonDetail> commonTopic;
    /**
     * Index of the group on screen, shared by updateView, onClick, refreshTopic and the saved
     * cache index.
     */
    int startIndex = 0;

    SharedPreferences m_preference;

    /**
     * Set when the failure text replaces the loading placeholder, cleared on any successful
     * response; a reused view refetches only while it is set.
     */
    private boolean needRefresh = false;
    /**
     * Number of complete groups, the smaller of multi size and common size / 2; for example 5
     * multi and 8 common entries give 4 groups.
     */
    private int multiTopicSize = 0;

    private TextView[] titleText = new TextView[TOPIC_NUMBER];
    private TextView[] sourceFromText = new TextView[TOPIC_NUMBER];
    private TextView[] postText = new TextView[TOPIC_NUMBER];
    /**
     * Slots 0-2 hold the first row's images, slot 3 the second row's and slot 4 the third row's.
     */
    private ImageView[] sourceImg = new ImageView[TOPIC_IMG_NUMBER];
    private LinearLayout layout1, layout2, layout3;
    ImageLoader mImageLoader;
    String mJsonStr;

    public CardTucaoViewProvider() {
        mImageLoader = HttpManager.getInstance().getImageLoader();
    }

    @Override
    public View getItemView(View convertView, LayoutInflater inflater, Object data, int position) {
        // Views are looked up only when a new view is inflated; a recycled view keeps using the
        // references stored in these fields.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.card_item_tucao, null);
            mTitleView = (CardTitleView) convertView.findViewById(R.id.card_topic_title);
            mTitleView.setTitleText(QihooApplication.getInstance().getText(R.string.card_tucao_title));
            mTitleView.setRefreshButtonVisible(true);
            mTitleView.setOnUserActionListener(actionListener);
            mTitleView.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshTopic();
                }
            });

            titleText[0] = (TextView)convertView.findViewById(R.id.card_tucao_item1_title);
            titleText[1] = (TextView)convertView.findViewById(R.id.card_tucao_item2_title);
            titleText[2] = (TextView)convertView.findViewById(R.id.card_tucao_item3_title);

            sourceFromText[0] = (TextView)convertView.findViewById(R.id.card_tucao_item1_from);
            sourceFromText[1] = (TextView)convertView.findViewById(R.id.card_tucao_item2_from);
            sourceFromText[2] = (TextView)convertView.findViewById(R.id.card_tucao_item3_from);

            postText[0] = (TextView)convertView.findViewById(R.id.card_tucao_item1_post);
            postText[1] = (TextView)convertView.findViewById(R.id.card_tucao_item2_post);
            postText[2] = (TextView)convertView.findViewById(R.id.card_tucao_item3_post);

            sourceImg[0] = (ImageView)convertView.findViewById(R.id.card_tucao_item1_img1);
            // Rows two and three use slots 3 and 4 so that updateView can reach them as i + 2 for
            // i = 1 and 2.
            sourceImg[3] = (ImageView)convertView.findViewById(R.id.card_tucao_item2_img1);
            sourceImg[4] = (ImageView)convertView.findViewById(R.id.card_tucao_item3_img1);

            sourceImg[1] = (ImageView)convertView.findViewById(R.id.card_tucao_item1_img2);
            sourceImg[2] = (ImageView)convertView.findViewById(R.id.card_tucao_item1_img3);

            layout1 = (LinearLayout)convertView.findViewById(R.id.card_tucao_layout1);
            layout1.setOnClickListener(this);
            layout2 = (LinearLayout)convertView.findViewById(R.id.card_tucao_layout2);
            layout2.setOnClickListener(this);
            layout3 = (LinearLayout)convertView.findViewById(R.id.card_tucao_layout3);
            layout3.setOnClickListener(this);

            // Preferences must be opened before the two calls below, since loadTopicCache,
            // isTopicUpdate and saveTopicCache all read or write them.
            m_preference = QihooApplication.getInstance().getSharedPreferences("topic_cache", 0 );
            loadTopicCache();//首次运行优先从缓存中加载段子
            loadData();//直接刷新获得段子

        } else {
            // A reused view triggers a network fetch only when the last attempt failed.
            reloadData();
        }

        mTitleView.setPosition(position);

        return convertView;
    }

    /** 每次打开卡片时，先从缓存中取出段子显示出来，若有网络则切换到下一组 */
    private void loadTopicCache() {
        // Null when no server response has been cached yet, in which case nothing is parsed and
        // the views keep their layout text.
        String jsonString = m_preference.getString("topic_cache_key_json", null);
        startIndex = m_preference.getInt("topic_cache_key_startindex", 0);

        // Online, the card moves to the next cached group so each opening shows something new,
        // wrapping at the saved group count: saved index 2 with count 3 becomes 3, then 0. Offline
        // the same group is shown again.
        if (NetworkUtils.isNetworkConnected(QihooApplication.getInstance())) {
            Integer size = m_preference.getInt("topic_cache_key_jsonlen", 0);
            startIndex += 1;
            if( startIndex >= size) {
                startIndex = 0;
            }
        }
        mJsonStr = jsonString;
        if (!TextUtils.isEmpty(jsonString)) {
            // Passing true keeps the restored startIndex and skips rewriting the cache with the
            // same string.
            parseTopic(jsonString, true);
        }
    }

    /** 从服务端获取卡片数据 */
    private void loadData() {
        String url = UrlConfig.API_QIHOO_CARD_TUCAO_URL;
        // The body is taken as a raw string so it can be compared with the cached string before
        // parsing.
        StringRequest jsonObjRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String rootObject) {
                // 与缓存的json相比较，看是否有更新
                if (isTopicUpdate(rootObject)) {
                    LogUtils.i(TAG, "onResponse : rootObject = " + rootObject);
                    mJsonStr = rootObject;
                    parseTopic(rootObject, false);
                }
                // Cleared even when the body matches the cache and nothing is reparsed, since the
                // data on screen is already current.
                needRefresh = false;
                loading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e( "parse newscard onErrorResponse:" + error.getMessage());
                // Only swaps in failure text while the rows still show the loading placeholder.
                setDownFailText();
                loading = false;
            }
        });
        // Set before queuing so the flag is already true if a callback runs soon after.
        loading = true;
        HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
    }

    /**
     * Each array is changed only if its first view still shows the "refreshing" placeholder, so
     * rows already filled from the cache keep their content; any change marks the card for a
     * refetch on the next getItemView.
     */
    private void setDownFailText() {
        if (titleText != null && QihooApplication.getInstance().getText(R.string.pullup_refreshing).equals(titleText[0].getText())) {
            for (int i = 0; i < titleText.length; i++) {
                titleText[i].setText(QihooApplication.getInstance().getText(R.string.load_failed));
                needRefresh = true;
            }
        }
        if (sourceFromText != null && QihooApplication.getInstance().getText(R.string.pullup_refreshing).equals(sourceFromText[0].getText())) {
            for (int i = 0; i < sourceFromText.length; i++) {
                sourceFromText[i].setText(QihooApplication.getInstance().getText(R.string.load_failed));
                needRefresh = true;
            }
        }
        if (postText != null && QihooApplication.getInstance().getText(R.string.pullup_refreshing).equals(postText[0].getText())) {
            for (int i = 0; i < postText.length; i++) {
                postText[i].setText(QihooApplication.getInstance().getText(R.string.load_failed));
                needRefresh = true;
            }
        }
    }

    private void updateView() {
        // Posts to the main looper so the views are touched on the UI thread whichever thread
        // parseTopic ran on.
        Handler textHandler = new Handler(QihooApplication.getInstance().getMainLooper());
        textHandler.post(new Runnable() {
            @Override
            public void run() {
                if (titleText!=null && multiTopic != null && commonTopic != null ) {
                    for (int i = 0; i < TOPIC_NUMBER; i ++ ) {
                        // Row 0 loads up to three images of multi entry startIndex into slots 0-2
                        // and clears the rest; an entry with two images fills slots 0 and 1 and
                        // clears slot 2.
                        if (i == 0 && multiTopic.get(startIndex) != null ) {
                            setItemText(i, startIndex, multiTopic);
                            if (mImageLoader != null) {
                                for (int j = 0; j < 3; j++) {
                                    if (j < multiTopic.get(startIndex).getImages().size()) {
                                        mImageLoader.get(multiTopic.get(startIndex).getImages().get(j), new FadeInImageListener(sourceImg[j], QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false), 0, 0, MSearchImageRequest.class);
                                    } else {
                                        sourceImg[j].setImageDrawable(null);
                                    }
                                }

                            }
                        }
                        // With startIndex 1, rows two and three show common entries 2 and 3.
                        if (i == 1 && commonTopic.get(startIndex*2) != null) {
                            setItemText(i, startIndex*2, commonTopic);
                            if (mImageLoader != null) {
                                // Only the first image of a common entry is shown, in slot i + 2.
                                mImageLoader.get(commonTopic.get(startIndex*2).getImages().get(0), new FadeInImageListener(sourceImg[i+2], QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false), 0, 0, MSearchImageRequest.class);
                            }
                        }
                        if (i == 2 && commonTopic.get(startIndex*2+1) != null) {
                            setItemText(i, startIndex*2+1, commonTopic);
                            if (mImageLoader != null) {
                                mImageLoader.get(commonTopic.get(startIndex*2+1).getImages().get(0), new FadeInImageListener(sourceImg[i+2], QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false), 0, 0, MSearchImageRequest.class);
                            }
                        }
                    }
                }
            }

            // The startIndex parameter here is the index into mTopic and shadows the field of the
            // same name.
            private void setItemText(int i, int startIndex, LinkedList<CardTucaoJsonDetail> mTopic){
                if (mTopic != null && mTopic.get(startIndex) != null) {
                    titleText[i].setText(mTopic.get(startIndex).getTitle());
                    sourceFromText[i].setText(mTopic.get(startIndex).getSource());
                    // Prefixes the post count with the label string resource.
                    postText[i].setText(QihooApplication.getInstance().getText(R.string.card_tucao_post) + mTopic.get(startIndex).getPost_num());
                }
            }
        });
    }

    private void parseTopic(final String rootString, final boolean isCache) {
        try {
            // Expects an object whose "data" holds "multi" and "common" arrays; optString yields
            // their JSON text, which is parsed again.
            JSONObject rootObj = new JSONObject(rootString);
            String data = rootObj.optString("data");
            JSONObject jsonObject = new JSONObject(data);
            String multiJson = jsonObject.optString("multi");
            String commonJson = jsonObject.optString("common");

            // A TypeToken keeps the LinkedList element type that Gson needs at runtime.
            Type type = new TypeToken<LinkedList<CardTucaoJsonDetail>>() {}.getType();
            Gson gson = new Gson();
            LinkedList<CardTucaoJsonDetail> multi = gson.fromJson(multiJson, type);
            LinkedList<CardTucaoJsonDetail> common = gson.fromJson(commonJson, type);
            // Caps the group count so every group has two common entries: 4 multi and 6 common
            // give 3 groups.
            if (multi.size() * 2 > common.size()) {
                multiTopicSize = common.size() / 2;
            } else {
                multiTopicSize = multi.size();
            }
            // The lists are replaced only after both parsed and the count was computed, so a
            // failure leaves the previous data in place.
            multiTopic = multi;
            commonTopic = common;
            if (!isCache) {
                startIndex = 0;//更新之后需重置index
            }
        } catch(Exception e) {
            // Any exception, such as malformed JSON or a missing array that makes a list null,
            // logs and returns without updating the views or the cache.
            LogUtils.e(e);
            return;
        }
        //根据加载来的数据更新view
        updateView();
        if(!isCache) { //仅在从服务器加载时缓存json
            saveTopicCache(rootString);
        }
    }

    /** 重新加载段子数据 */
    private void reloadData() {
        // No fetch starts while one is in flight, and none starts after a successful load.
        if (!loading) {
            if (needRefresh) {//仅在上一次加载失败时才重新加载
                LogUtils.d("NewsCard reloadData.....");
                loadData();
            }
        }
    }

    private void saveTopicCache(String jsonString) {
        // commit() writes synchronously, so the cache is stored before this method returns.
        m_preference.edit().putString("topic_cache_key_json", jsonString).commit();
    }

    /**
     * Returns true when nothing is cached or the new body differs in any character; an identical
     * body skips parsing.
     */
    private boolean isTopicUpdate(String jsonStringTopic) {
        String jsonStringCache = m_preference.getString("topic_cache_key_json", null);
        if (null == jsonStringCache || ! jsonStringCache.equals(jsonStringTopic)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stores the current group and group count, which loadTopicCache reads on the next first build
     * to choose and wrap the group.
     */
    private void saveTopicIndex(int index, int size) {
        m_preference.edit().putInt("topic_cache_key_startindex", startIndex).commit();
        m_preference.edit().putInt("topic_cache_key_jsonlen", size).commit();
    }

    @Override
    public void setDataChangeObserver(Observer observer) {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Nothing is saved until a list has been parsed.
        if (multiTopic != null) {
            saveTopicIndex(startIndex, multiTopicSize); //获得段子时保存index
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens the same entry updateView shows for it; an index outside the list is
        // caught and logged.
        switch (v.getId()) {
            case R.id.card_tucao_layout1:
                if (multiTopic!=null) {
                   try {
                       String url = multiTopic.get(startIndex).getGotourl();
                       onTopicClick(url);
                   } catch (Exception e) {
                       LogUtils.e(e);
                   }
                }
                break;
            case R.id.card_tucao_layout2:
                if (commonTopic!=null) {
                    try {
                        String url = commonTopic.get(startIndex*2).getGotourl();
                        onTopicClick(url);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                break;
            case R.id.card_tucao_layout3:
                if (commonTopic!=null) {
                    try {
                        String url = commonTopic.get(startIndex*2+1).getGotourl();
                        onTopicClick(url);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onTopicClick(String url) {
        // Adds the src parameter with "&" and hands the URL to whichever receiver listens for this
        // action and extra key.
        String topicUrl = url + "&src=mso_app";
        Intent intent = new Intent("msearch_action_start_url");
        intent.putExtra("extra_load_url", topicUrl);
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void setUserActionListener(OnUserActionListener listener) {
        actionListener = listener;
    }

    /**
     * 手动刷新段子数据,依次显示接口中返回的所有数据，如果没有数据，刷新时获取
     */
    public void refreshTopic() {
        // Offline, the refresh button does nothing.
        if (NetworkUtils.isNetworkConnected(QihooApplication.getInstance())) {
            // With no cached response there are no groups to cycle through, so a fetch is started
            // instead.
            if (m_preference.getString("topic_cache_key_json", null) == null) {
                loadData();//缓存空数据 刷新时重新加载
            }
            else {
                // Moves to the next group and wraps: with 4 groups, startIndex 3 becomes 4 and
                // then 0.
                startIndex += 1;
                if( startIndex >= multiTopicSize) {
                    startIndex -= multiTopicSize;
                }
                updateView();
            }
        }
    }
}
