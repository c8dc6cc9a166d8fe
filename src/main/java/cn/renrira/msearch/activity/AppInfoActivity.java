/*
 * Shows the detail screen for one app passed in the "app_bean" extra. onCreate binds the header
 * row through AppGameHolder and loads the logo. getDetailInfo then fetches the detail JSON, parses
 * its "data" object into mAppDetail and sends message 0 to mHandler. The handler adds the
 * screenshot strip and fills the version, update, author and brief texts. The HTTP callback
 * touches no views itself; mAppDetail is the state it shares with the handler. While the screen is
 * resumed, mDownloadReceiver re-renders the header whenever a download broadcast concerns this
 * app.
 */
package cn.renrira.msearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.bean.App;
import cn.renrira.msearch.bean.AppDetail;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.handler.WeakRefHandler;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.holder.AppGameHolder;
import cn.renrira.msearch.view.holder.FadeInImageListener;
import cn.renrira.msearch.view.holder.ImageListenerAppInfo;
import cn.renrira.msearchpublic.util.LogUtils;

import cn.renrira.msearch._public.http.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoActivity extends BaseActivity {

    TextView mDetailTextView;

    TextView mVersionTextView;

    TextView mAuthorTextView;

    TextView mUpdateTextView;

    LinearLayout mSnapLayout;

    /**
     * Renders the app row inside mRootViewGroup. It is bound once in onCreate and bound again by
     * the download receiver, so the row follows download progress.
     */
    AppGameHolder mHolder;

    ImageLoader mImageLoader;

    ViewGroup mRootViewGroup;

    /**
     * Read from the intent extra. When it is absent, the header row, logo and title are left as
     * laid out.
     */
    App mApp;

    /**
     * Written by the detail callback and read by mHandler. While it is null, the handler leaves
     * the screen unchanged.
     */
    AppDetail mAppDetail;

    private TextView mTitleTextView;

    /**
     * Registered in onResume and unregistered in onPause, so download updates reach this screen
     * only while it is in the foreground.
     */
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(action);
            if (action.equals("brocast_download")) {
                DownloadBean bean = intent.getParcelableExtra("id_bean");
                if(bean==null){
                    return;
                }
                // Broadcasts are matched to this app by download URL; downloads of other apps are
                // ignored.
                if (bean.url.equals(mApp.down_url)) {
                    // Binding again at position 0 reuses the views set up by initView, refreshing
                    // the row rather than building a new one.
                    mHolder.getView(0, mRootViewGroup, mRootViewGroup, mApp);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appinfo);

        mHolder = new AppGameHolder(this);

        mRootViewGroup = (ViewGroup) findViewById(R.id.main_container);
        mSnapLayout = (LinearLayout) findViewById(R.id.snap_layout);
        mDetailTextView = (TextView) findViewById(R.id.detal);
        mVersionTextView = (TextView) findViewById(R.id.version);
        mUpdateTextView = (TextView) findViewById(R.id.update);
        mAuthorTextView = (TextView) findViewById(R.id.auther);
        // initView has to run before any getView call, and before mHolder.icon is used below,
        // because it attaches the holder to its child views.
        mHolder.initView(mRootViewGroup);
        mTitleTextView = (TextView) findViewById(R.id.back);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImageLoader = HttpManager.getInstance().getImageLoader();
        mApp = (App) getIntent().getSerializableExtra("app_bean");
        if (mApp != null) {
            mHolder.getView(0, mRootViewGroup, mRootViewGroup, mApp);

            FadeInImageListener bitmapListener = new FadeInImageListener(
                    mHolder.icon, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP,
                    true);
            mImageLoader.get(mApp.logo_url, bitmapListener, 0, 0, MSearchImageRequest.class);
            mTitleTextView.setText(mApp.name);
        }

        // Only starts the request. The screenshots and detail texts appear later, when mHandler
        // gets the parsed result.
        getDetailInfo();
    }

    private void getDetailInfo() {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(UrlConfig.getAppDetailUrl(mApp.id + "", "test"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Only the "data" object is re-serialised and handed to Gson. If it is missing
                    // or the body is not JSON, the exception is logged and no message is sent, so
                    // the detail area stays empty.
                    String data = jsonObject.getJSONObject("data").toString();
                    Gson gson = new Gson();
                    mAppDetail = gson.fromJson(data, new TypeToken<AppDetail>() {
                    }.getType());
                    // The message only signals that mAppDetail is ready; its what value is not
                    // read.
                    mHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
                super.onSuccess(t);
            }
        });
    }

    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (mAppDetail == null) {
                return;
            }
            // Screenshots are added only when the detail has a non-empty screenshot list.
            if (!TextUtils.isEmpty(mAppDetail.getSoft_snap_url())) {
                // The URLs are comma separated, and each one yields an image view followed by a
                // 6dp divider. For "a,b" the strip gets image, divider, image, divider, so it also
                // ends with a divider.
                String[] split = mAppDetail.getSoft_snap_url().split(",");
                for (String url : split) {

                    ImageView imageView = new ImageView(AppInfoActivity.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(lp);
                    mImageLoader.get(url, new ImageListenerAppInfo(imageView,
                                    QihooApplication.getInstance(), ImageView.ScaleType.FIT_CENTER, true),
                            0, ResolutionUtil.dip2px(QihooApplication.getInstance(), 240), MSearchImageRequest.class);
                    mSnapLayout.addView(imageView);

                    View divideView = new View(AppInfoActivity.this);
                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ResolutionUtil.dip2px(
                            QihooApplication.getInstance(), 6),
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    divideView.setLayoutParams(vp);
                    mSnapLayout.addView(divideView);
                }
            }

            mVersionTextView.setText(getString(R.string.version_label) + mAppDetail.getVersion_name());
            // Only the text before the first space is shown, so a value holding a day and a time
            // keeps just the day part.
            mUpdateTextView.setText(getString(R.string.update_label) + mAppDetail.getUpdate_time().split(" ")[0]);
            String author = mAppDetail.getSoft_corp_name();
            if(TextUtils.isEmpty(author)){
                author = getString(R.string.author_unkown);
            }
            mAuthorTextView.setText(getString(R.string.author_label) + author);
            mDetailTextView.setText(mAppDetail.getSoft_brief());

            super.handleMessage(msg);
        }
    };

    @Override
    public void onPause() {
        unregisterReceiver(mDownloadReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter("brocast_download");
        registerReceiver(mDownloadReceiver, filter);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Lets the holder release what it holds before the activity goes away.
        mHolder.destory();
        super.onDestroy();
    }
}
