/*
 * Shows the chapter details of one novel, passed in by the starting intent, and loads them page by
 * page from a JSON API. onCreate reads the novel, builds the adapter and list, and asks for page 1
 * a second later. The adapter asks for further pages through GetPage. Each request records its
 * page in mReplyPage just before handing the reply to ReqListener, which parses it with Gson and
 * adds it to the adapter under that page.
 */
package cn.renrira.msearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchJsonRequest;
import cn.renrira.msearch._public.http.MSearchRequestOption;
import cn.renrira.msearch.adapter.Adapter_Novel_Detail;
import cn.renrira.msearch.bean.NovelResponse;
import cn.renrira.msearch.bean.SearchResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class NovelDetailActivity extends Activity implements View.OnClickListener,
        Adapter_Novel_Detail.NovelPageListener {
    private ListView mListNormal;

    private TextView mTitleTextView;

    private Adapter_Novel_Detail adpter;

    private NovelResponse.Result mResult;

    /**
     * String.format fills this with the novel id, the page number and adpter.nChPerPage, in that
     * order.
     */
    private final String infourl = "http://api.app.m.so.com/api/search/novelinfo?src=mSearch&q=%s&page=%d&num=%d";
    int npage = 1;
    private int mReplyPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_detail);
        // Called directly so that mResult is set from the "result" extra before the adapter and
        // the title use it. A later intent without that extra keeps the earlier novel.
        onNewIntent(getIntent());
        mListNormal = (ListView) findViewById(R.id.search_list_view);

        adpter = new Adapter_Novel_Detail(this, mResult,this);
        if (mListNormal != null) {
            mListNormal.setAdapter(adpter);
        }
        mTitleTextView = (TextView) findViewById(R.id.back);
        findViewById(R.id.back_img).setOnClickListener(this);
        mTitleTextView.setText(mResult.getName());
        // Page 1 is fetched 1000 ms after creation rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                npage = 1;
                getDetail(npage);
            }

        }, 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            NovelResponse.Result tempResult = (NovelResponse.Result) intent.getSerializableExtra("result");
            if (tempResult != null) {
                mResult = tempResult;
            }

        }
    }

    Response.Listener<JSONObject> ReqListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            String sJson = response.toString();
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds NovelResponse.detail
            // items rather than plain maps.
            SearchResponse<NovelResponse.detail> mDetail = gson.fromJson(sJson,
                    new TypeToken<SearchResponse<NovelResponse.detail>>() {
                    }.getType());
            if (mDetail != null) {
                mDetail.getEnd_state().equals("1");
                // The page number passed is mReplyPage, the page of the request this reply answers.
                adpter.AddResult(mReplyPage, mDetail);

            }
        }
    };
    Response.ErrorListener ReqErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    };

    /**
     * The parameter hides the npage field, and the anonymous listener captures this request's
     * page. mReplyPage is set and read within one callback. So a late reply for page 1 that
     * arrives after a request for page 3 is still filed under page 1.
     */
    public void getDetail(final int npage) {

        String url = String.format(infourl, mResult.getId(), npage, adpter.nChPerPage);
        MSearchJsonRequest request = new MSearchJsonRequest(MSearchRequestOption.HttpMethod.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mReplyPage = npage;
                        ReqListener.onResponse(response);
                    }
                }, ReqErrorListener);
        HttpManager.getInstance().addToRequestQueue(request);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.back_img:
                finish();
                break;
        }
    }

    /**
     * The adapter calls this when it needs another page. The page is stored in npage and then
     * requested.
     */
    @Override
    public void GetPage(int page) {
        npage =page;
        getDetail(npage);
    }
}
