/*
 * Builds a news card that shows up to four headlines, the first one with an image, and opens a
 * tapped story by sending its URL in a local broadcast. When the view is first inflated, the card
 * is filled from a JSON string cached in SharedPreferences. The same feed is then fetched with a
 * Volley request, and a response that differs from the cache is parsed, shown and saved. Parsed
 * entries are kept in mNewsList, which onClick reads by position, and updateView posts its UI
 * changes to the main looper. The loading and needRefresh flags let a later rebind retry only
 * after a failed request, and never while one is still in flight.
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
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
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

import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻卡片View
 */
public class CardNewsViewProvider implements IViewProvider, View.OnClickListener {

    /**
     * Caps both the number of parsed entries and the number of text slots, so the four view ids
     * bound in getItemView must match this value.
     */
    private int NEWS_NUMBER = 4;  // 最多显示4条新闻
    private CardTitleView mTitleView;
    private OnUserActionListener actionListener;
    ImageLoader mImageLoader;
    private int mImageWidth, mImageHeight;// mImageWidth为屏幕宽度减去左右margin
    /**
     * Holds at most NEWS_NUMBER entries and stays null until a parse is accepted, which leaves
     * both clicks and updateView inert.
     */
    CardNewsData[] mNewsList;
    private ImageView mImageView;
    private TextView[] textViewArray; // 新闻标题，取4条
    /**
     * True from the moment the request is queued until either listener runs, so reloadData cannot
     * start a second request.
     */
    private boolean loading = false;
    private boolean needRefresh = false; // 请求失败后，下次显示时是否重新加载

    public CardNewsViewProvider() {
        int margin = (int) QihooApplication.getInstance().getResources().getDimension(R.dimen.msearch_search_history_list_margin);
        int nWidth = QihooApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        mImageWidth = nWidth - margin * 2;
        // For example, a 1080 px screen with a 20 px margin gives a width of 1040, and
        // 1040*320/680 = 489 after integer division.
        mImageHeight = mImageWidth * 320 / 680; // 与图片框比例相同
        textViewArray = new TextView[NEWS_NUMBER];
        mImageLoader = HttpManager.getInstance().getImageLoader();
    }

    @Override
    public View getItemView(View convertView, LayoutInflater inflater,
                            Object dataObject, int index) {
        // Widgets are bound and data is loaded only for a freshly inflated view, so the view
        // fields always refer to the card inflated most recently.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_item_news, null);
            initTitleView(convertView, index);    //init title view
            mImageView = (ImageView) convertView.findViewById(R.id.card_news_image);
            mImageView.setMinimumHeight(mImageHeight);
            mImageView.setMinimumWidth(mImageWidth);
            mImageView.setOnClickListener(this);
            // Slot 0 is the caption over the image and has no listener of its own; tapping the
            // image opens entry 0.
            textViewArray[0] = (TextView) convertView.findViewById(R.id.card_news_image_txt);
            textViewArray[1] = (TextView) convertView.findViewById(R.id.card_news_txt1);
            textViewArray[1].setOnClickListener(this);
            textViewArray[2] = (TextView) convertView.findViewById(R.id.card_news_txt2);
            textViewArray[2].setOnClickListener(this);
            textViewArray[3] = (TextView) convertView.findViewById(R.id.card_news_txt3);
            textViewArray[3].setOnClickListener(this);
            // The cache is read first so that stored headlines or a placeholder image appear
            // before the network answers; it needs mImageView, which is set above.
            loadNewsCache();
            loadData();
        } else {
            // A recycled view only refetches if the previous request failed.
            reloadData();
        }
        // The position is updated on every bind, whether the view is new or recycled.
        mTitleView.setPosition(index);
        return convertView;
    }

    private void initTitleView(View convertView, int index) {
        mTitleView = (CardTitleView) convertView.findViewById(R.id.card_news_title);
        mTitleView.setTitleText(QihooApplication.getInstance().getText(R.string.daily_news));
        mTitleView.setRefreshButtonVisible(false);
        // Passes the listener held at inflation time, so one set later never reaches this title
        // view.
        mTitleView.setOnUserActionListener(actionListener);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setDataChangeObserver(Observer dataObserver) {
    }

    @Override
    public void setUserActionListener(OnUserActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a parse has been accepted.
        if (mNewsList != null) {
            Intent intent = new Intent("msearch_action_start_url");
            switch (v.getId()) {
                case R.id.card_news_image:
                    intent.putExtra("extra_load_url", mNewsList[0].newsUrl);
                    LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
                    break;
                case R.id.card_news_txt1:
                    // Fewer than four entries may be present, so each text slot checks the length
                    // before indexing; the image case needs no check because parseNews accepts
                    // only non-empty lists.
                    if (mNewsList.length > 1) {
                        intent.putExtra("extra_load_url", mNewsList[1].newsUrl); // 新闻url已经经过fixurl，无需再过滤
                        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
                    }
                    break;
                case R.id.card_news_txt2:
                    if (mNewsList.length > 2) {
                        intent.putExtra("extra_load_url", mNewsList[2].newsUrl);
                        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
                    }
                    break;
                case R.id.card_news_txt3:
                    if (mNewsList.length > 3) {
                        intent.putExtra("extra_load_url", mNewsList[3].newsUrl);
                        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
                    }
                    break;

            }
        }
    }

    /**
     * 获取新闻之后调用此方法更新ui
     */
    private void updateView() {
        // Posting to the main looper runs the update on the UI thread whichever thread calls this
        // method; the runnable reads mNewsList when it runs, not when it is posted.
        Handler handler = new Handler(QihooApplication.getInstance().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (textViewArray != null && mImageView != null && mNewsList != null) {
                    for (int i = 0; i < NEWS_NUMBER; i++) {
                        // Slots past the end of the list are cleared; for example, two entries
                        // leave slots 2 and 3 blank.
                        textViewArray[i].setText(i < mNewsList.length ? mNewsList[i].title : "");
                        // Only entry 0's image is requested, once per update, and it is cropped to
                        // fill the view.
                        if (i == 0 && mImageLoader != null) { // 只取第一张图片
                            mImageLoader.get(mNewsList[0].imageDownloadUrl, new FadeInImageListener(mImageView, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false), 0, 0, MSearchImageRequest.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * 网络加载
     */
    private void loadData() {
        String url = UrlConfig.API_QIHOO_CARD_NEWS_URL;
        StringRequest jsonObjRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    public void onResponse(String response) { // 网络请求成功handler
                        // A response identical to the cached string is not parsed again, because
                        // loadNewsCache has already shown it; both flags are reset in either case.
                        if (isNewsUpdate(response)) {
                            LogUtils.d("isNewsUpdate.....parseNews");
                            parseNews(response, false); // 请求成功后更新ui，并更新缓存
                        }
                        needRefresh = false;
                        loading = false;
                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                LogUtils.e("parse newscard onErrorResponse:" + error.getMessage());
                // The failure text replaces the slots only while slot 0 still shows the refreshing
                // text, so headlines from the cache stay visible and needRefresh is not set in
                // that case.
                if (textViewArray != null && QihooApplication.getInstance().getText(R.string.pullup_refreshing).equals(textViewArray[0].getText()) // 仍在显示加载中文字时，改为显示加载失败
                ) {
                    for (int i = 0; i < textViewArray.length; i++) {
                        textViewArray[i].setText(QihooApplication.getInstance().getText(R.string.load_failed));
                        needRefresh = true;
                    }
                }
                loading = false;
            }
        });
        // Set before queuing so that a rebind in the meantime sees the request as in flight.
        loading = true;
        HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
    }

    // 上次请求失败时重新加载
    private void reloadData() {
        if (!loading && needRefresh) {
            LogUtils.d("NewsCard reloadData.....");
            loadData();
        }
    }

    private void parseNews(String response, boolean isCache) {
        CardNewsData[] pNewsList = null;
        try {
            pNewsList = parseJson(response);
        } catch (JSONException e) {
            LogUtils.e("parse news card error!" + e);
        }
        // A JSON error, an empty array or any blank title leaves the previous list and view
        // unchanged.
        if (pNewsList != null && pNewsList.length > 0 && !isTitleEmpty(pNewsList)) { // 保证数据完整性，避免展开数据不完整
            mNewsList = pNewsList;
            // The prefix is added after parsing, so the cached JSON stays without it and each
            // parse adds it exactly once.
            mNewsList[0].title = QihooApplication.getInstance().getText(R.string.headline) + " | " + mNewsList[0].title; // 第一条标题前加头条前缀
            updateView();
            // Data that came from the cache is not written back to it.
            if (!isCache)
                saveNewsCache(response);
        }
    }

    private boolean isTitleEmpty(CardNewsData[] newsList) {
        boolean isEmpty = false;
        for (CardNewsData item : newsList) {
            // The literal text "null" is rejected just like an empty title.
            if (TextUtils.isEmpty(item.title) || item.title.equals("null")) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    private CardNewsData[] parseJson(String response) throws JSONException {
        LogUtils.d(response);
        JSONObject jsoArray = new JSONObject(response);
        int ret = jsoArray.optInt("error");
        String msg = jsoArray.optString("error_msg");

        int total = jsoArray.optInt("total");
        // Throws if "data" is missing, and parseNews catches that, leaving the list null.
        JSONArray array = jsoArray.getJSONArray("data");
        // For example, 10 items are cut to 4, while 2 items stay 2.
        int len = array.length() > NEWS_NUMBER ? NEWS_NUMBER : array.length();
        CardNewsData[] newsList = new CardNewsData[len];
        for (int i = 0; i < len; i++) {
            JSONObject jsonBook = array.getJSONObject(i);
            CardNewsData news = new CardNewsData();
            news.imageDownloadUrl = jsonBook.optString("image");
            news.title = jsonBook.optString("title");
            news.newsUrl = jsonBook.optString("url");
            // The converted URL is what gets stored, and onClick broadcasts it unchanged.
            news.newsUrl = UrlConfig.getCardNewsItemUrl(news.newsUrl); // 转换为卡片新闻的打开url
            newsList[i] = news;

        }
        return newsList;
    }

    private boolean isNewsUpdate(String jsonStringNew) {
        String jsonStringCache = QihooApplication.getInstance().getSharedPreferences(
                "news_cache", 0).getString(
                "news_cache_key_json", null);
        // Compares raw strings, so any difference at all, including whitespace, counts as an
        // update.
        if (jsonStringCache == null || !jsonStringCache.equals(jsonStringNew))
            return true;
        return false;
    }

    private void saveNewsCache(String jsonString) {
        SharedPreferences m_preference = QihooApplication.getInstance().getSharedPreferences(
                "news_cache", 0);
        // commit writes synchronously on the calling thread.
        m_preference.edit()
                .putString("news_cache_key_json",
                        jsonString).commit();
    }

    private void loadNewsCache() {
        String jsonString = QihooApplication.getInstance().getSharedPreferences(
                "news_cache", 0).getString(
                "news_cache_key_json", null);
        // A missing or empty cache shows the default image stretched to fit, until a network
        // result replaces it through updateView.
        if (!TextUtils.isEmpty(jsonString)) {
            parseNews(jsonString, true);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageResource(R.drawable.default_download);
        }
    }

    /**
     * Holds one feed item; getCardNewsItemUrl has already converted newsUrl before it is stored
     * here.
     */
    private class CardNewsData {
        String imageDownloadUrl;
        String title;
        String newsUrl;
    }
}
