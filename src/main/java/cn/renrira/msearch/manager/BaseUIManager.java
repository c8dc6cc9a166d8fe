/*
 * Drives the browser activity's search UI: a floating search card built at construction, plus a
 * search browser view and a sliding web view that are inflated from stubs on the first search or
 * URL load. Incoming intents, searches and URL loads are routed between these views. doSearch and
 * loadUrl both start with initViews, which inflates on demand and closes the card, the sliding
 * view and the side menu. loadUrl hands anything that is not a network or file URL to doSearch,
 * and doSearch hands URL-looking queries back to loadUrl. State shared across methods is
 * mCurrentQuery and the static Config.g_searchType, which onNewIntent resets to WebPage on every
 * intent. The lifecycle hooks forward pause, resume and destroy to the views and release the
 * download receiver registered in setupUI.
 */
package cn.renrira.msearch.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.MsoAppIntentHandler;
import cn.renrira.msearch.broadcast.DownloadBrocastReceiver;
import cn.renrira.msearch.db.SearchHistoryDBHelper;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch.event.SearchEvent;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.ContentLayout;
import cn.renrira.msearch.view.SlidingWebview;
import cn.renrira.msearch.view.card.SearchFloatCard;
import cn.renrira.msearch.view.searchview.SearchBrowserView;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseUIManager implements UIManager {
    // 全屏的布局参数
    protected static FrameLayout.LayoutParams FULLSCREEN_LAYOUT_PARAM = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    protected FrameLayout mMainContainer;
    protected SearchFloatCard mSearchFloatCard;
    protected String mCurrentQuery = "";
    /**
     * Null until setupBrowserView runs; the lifecycle methods null-check it, while doSearch and
     * loadUrl rely on initViews having created it.
     */
    protected SearchBrowserView mSearchBrowserView;
    /**
     * One fragment per SearchType that names a fragment class, in the order SearchType.EnumAll
     * visits them; null before setupBrowserView.
     */
    protected List<SearchTypeFragment> mSearchTypeFragments;
    protected BrowserActivity mBrowserActivity;
    protected RelativeLayout mParentLayout;
    protected int mCurrentTabIndex = -1;
    /**
     * A ViewStub can be inflated only once, so setupBrowserView must run only while
     * mSearchBrowserView is still null, which is what its callers check.
     */
    protected ViewStub mSearchBrowserStub;
    protected ViewStub mSlidingWebviewStub;
    protected SlidingWebview mSlidingWebview;
    protected SearchHistoryDBHelper mSearchHistoryDBHelper;

    protected View mLotteryView;

    // 用于选择文件相关
    protected ValueCallback<Uri> mUploadMessage;

    /**
     * Java runs this class's field initialisers, including mDownloadBroadcastReceiver, before this
     * body, so the receiver already exists when setupUI registers it; fields of a subclass are not
     * yet initialised while setupUI runs.
     */
    public BaseUIManager(BrowserActivity activity) {
        this.mBrowserActivity = activity;
        setupUI();
    }

    public BrowserActivity getMainActivity() {
        return mBrowserActivity;
    }

    public void laterInit() {
        mSearchFloatCard.laterInit();
    }

    
    protected void setupUI() {
        mSlidingWebviewStub = (ViewStub) mBrowserActivity
                .findViewById(R.id.stub_sliding_webview);
        mSearchBrowserStub = (ViewStub) mBrowserActivity
                .findViewById(R.id.stub_searchbrowser_webview);
        mMainContainer = (FrameLayout) mBrowserActivity
                .findViewById(R.id.main_container);
        mSearchFloatCard = new SearchFloatCard(mBrowserActivity);
        // Closing the card with a non-empty query starts a search in the current global tab; an
        // empty query just closes it.
        mSearchFloatCard
                .setOnCloseListener(new SearchFloatCard.CardCloseListener() {
                    @Override
                    public void onClose(String query, String src) {
                        if (!TextUtils.isEmpty(query)) {
                            BaseUIManager.this.doSearch(query, src, Config.g_searchType);
                        }

                    }
                });
        mSearchHistoryDBHelper = new SearchHistoryDBHelper(mBrowserActivity);
        mSearchFloatCard.setUiManager(this);
        // The card fills the main container and sits above the views added to it before.
        mMainContainer.addView(mSearchFloatCard, FULLSCREEN_LAYOUT_PARAM);

        // 下载
        IntentFilter intentFilter = new IntentFilter("brocast_download");
        // From API 33 the receiver is registered as not exported, so only broadcasts sent by this
        // app reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getMainActivity().registerReceiver(mDownloadBroadcastReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getMainActivity().registerReceiver(mDownloadBroadcastReceiver, intentFilter);
        }
    }

    protected void setupBrowserView() {
        mSearchBrowserView = (SearchBrowserView) mSearchBrowserStub.inflate();
        mSearchTypeFragments = new ArrayList<SearchTypeFragment>();
        
        // Fragments are built by reflection through a public no-argument constructor. Types
        // without a fragment class are skipped, and any failure, including a class that is not a
        // SearchTypeFragment, is logged and that type is dropped, so the list can be shorter than
        // the number of types.
        SearchType.EnumAll(new SearchType.EnumSearchTypeCallback() {
            @Override
            public void OnEnumItem(SearchType stype) {
                List<SearchTypeFragment> fragmentlist = mSearchTypeFragments;
                if (null == fragmentlist)
                    return;
                Class<? extends Fragment> clazz = stype.getFclass();
                if (null == clazz)
                    return;
                try {
                    Constructor<? extends Fragment> constructor = clazz.getConstructor();
                    Fragment newfragment = constructor.newInstance();
                    if (null != newfragment) {
                        SearchTypeFragment myfrag = (SearchTypeFragment) newfragment;
                        if (null != myfrag) {
                            myfrag.init(BaseUIManager.this, stype);
                            fragmentlist.add(myfrag);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

        mSearchBrowserView.setUiManager(this);

        // The sliding view is looked up by id from the activity after its stub is inflated.
        mSlidingWebviewStub.inflate();
        mSlidingWebview = (SlidingWebview) mBrowserActivity
                .findViewById(R.id.slidingWebview);

        mSearchBrowserView.setUiManager(this);
        mSlidingWebview.setUiManager(this);
        mBrowserActivity.fixSlidingBrowserViewBug();
    }

    /**
     * Pushes the query into the field and into whichever views exist; unlike doSearch it neither
     * trims the query nor records it in history.
     */
    public void setQuery(String query) {
        mCurrentQuery = query;
        if (mSearchBrowserView != null) {
            mSearchBrowserView.setQuery(query);
        }
        if (mSearchFloatCard != null) {
            mSearchFloatCard.setQuery(query);
        }
    }
    
    public void onNewIntent(Intent intent) {
        // The tab is kept so a voice query can stay in it after the reset to WebPage below; that
        // reset happens for every intent, even a null one.
        SearchType oldtab = Config.g_searchType;
        Config.g_searchType = SearchType.WebPage;
        if (intent == null)
            return ;
            // msoapp://search?query= and msoapp://loadurl?url= go to their handler, which leaves the
            // search or the page to open as a sticky event.
            if (MsoAppIntentHandler.getInstance().handle(intent, getMainActivity(), true)) {
                // Both sticky events are removed so they are not replayed later, and a search wins
                // over a click if both are present; search.searchType must be a valid ordinal of
                // SearchType.
                SearchEvent search = QEventBus.getEventBus().removeStickyEvent(SearchEvent.class);
                ResultClickEvent click = QEventBus.getEventBus().removeStickyEvent(ResultClickEvent.class);
                if (search != null) {
                    mCurrentQuery = search.query;
                    doSearch(mCurrentQuery, search.src, SearchType.values()[search.searchType]);
                } else if (click != null) {
                    loadUrl(click.url);
                } else {
                    showSearchPage(true, "");
                }
                return;
            }
            // A data URI takes priority over all extras and is loaded directly.
            String urlString = intent.getDataString();
            if (!TextUtils.isEmpty(urlString)) {
                loadUrl(urlString);
            } else {
                Bundle bundle = intent.getExtras();
                // An intent with no extras only opens the home page when there is no earlier
                // query; otherwise the extras branch runs and, with nothing usable in it, leaves
                // the current page as it is.
                if (bundle == null && TextUtils.isEmpty(mCurrentQuery)) {
                    showSearchPage(true, "");
                } else {
                    String srcString = intent.getStringExtra("src");
                    String urlString1 = intent.getStringExtra("url");
                    // If the url extra matches one search type's URL pattern and carries a
                    // non-empty query value, that query is re-run as a search of that type; any
                    // other URL is loaded as a page.
                    if (UrlUtils.isUrl(urlString1)) {
                        boolean bisload = false;
                        SearchType stype = SearchType.PatterUrlWithAllType(urlString1);
                        
                        if (null != stype) {
                            String strkey = stype.GetQueryValue(urlString1); 
                            if (!TextUtils.isEmpty(strkey)) {
                                mCurrentQuery = strkey;
                                doSearch(mCurrentQuery, srcString, stype);
                                bisload = true;
                            }
                        }
                        if (!bisload) 
                            loadUrl(urlString1);
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("query"))) {
                        // The query extra is consulted only when the url extra is not a URL.
                        mCurrentQuery = intent.getStringExtra("query");
                        if (mSearchBrowserView == null) {
                            setupBrowserView();
                        }
                        if (UrlUtils.isUrl(mCurrentQuery)) {
                            loadUrl(mCurrentQuery);
                        } else {
                           String voiceTag = intent.getStringExtra("fromvoice");
                           // Only a fromvoice value of exactly "1" restores the earlier tab; every
                           // other query searches in WebPage.
                           if (!TextUtils.isEmpty(voiceTag) && voiceTag.equals("1")) {
                               Config.g_searchType = oldtab;
                           }
                            doSearch(mCurrentQuery, srcString, Config.g_searchType);
                        }
                    }
                    
                    // Falls back to the home page only when src, url and the current query are all
                    // empty. For example, an intent whose extras hold only unrelated keys,
                    // arriving while an earlier query is still in mCurrentQuery, changes nothing.
                    if (TextUtils.isEmpty(srcString) 
                            && TextUtils.isEmpty(urlString1)
                            && TextUtils.isEmpty(mCurrentQuery)) {
                        showSearchPage(true, "");
                    }
                }
            }
    }

    /**
     * 该方法用于在该界面退出时暂停一些操作
     */
    public void onMainActivityPause() {
        // Plugin playback is stopped in the sliding view and in the current fragment if it is web
        // based; native fragments have no web view to pause.
        if (mSlidingWebview != null) {
            mSlidingWebview.getBrowserWebview().setPluginPlay(false);
        }
        if (mSearchFloatCard != null) {
            mSearchFloatCard.onPause();
        }
        if (mSearchBrowserView != null) {
            ContentLayout contentLayout = mSearchBrowserView.getContentLayout();
            if (contentLayout != null) {
                SearchTypeFragment myfragment = contentLayout
                        .getCurrentFragment();
                if (myfragment != null && !myfragment.IsNative()) {
                    BrowserWebView mbrowserWebView = myfragment
                            .getBrowserWebview();
                    mbrowserWebView.setPluginPlay(false);
                }
            }
        }
    }

    /**
     * 在该界面建立的时候会调用该方法，在这里可,可以用户恢复暂停的界面
     */
    public void onMainActivityResume() {
        if (mSlidingWebview != null) {
            mSlidingWebview.getBrowserWebview().setPluginPlay(true);
        }
        // Unlike pause, which always reaches the card, resume is forwarded only while the card is
        // visible.
        if (mSearchFloatCard != null && mSearchFloatCard.getVisibility() == View.VISIBLE) {
            mSearchFloatCard.onResume();
        }
        if (mSearchBrowserView != null) {
            ContentLayout contentLayout = mSearchBrowserView.getContentLayout();
            if (contentLayout != null) {
                SearchTypeFragment myfragment = contentLayout
                        .getCurrentFragment();
                if (myfragment != null && !myfragment.IsNative()) {
                    BrowserWebView mbrowserWebView = myfragment
                            .getBrowserWebview();
                    mbrowserWebView.setPluginPlay(true);
                }
            }
        }
    }
    

    /**
     * 判断SlidingWebView是否已经打开了
     * 
     * @return
     */
    public boolean isSlidingOpen() {
        return mSlidingWebview != null ? mSlidingWebview.isOpened() : false;
    }

    /**
     * 执行搜索
     * 
     * @param query 搜索的关键字
     */
    public void doSearch(String query, String src,SearchType stype) {
        // query must be non-null; it is trimmed before it is stored, searched or recorded.
        String cmpq = query.trim();
        mCurrentQuery = cmpq;
        // Ensures both views exist before the calls to mSearchBrowserView and mSlidingWebview
        // below.
        initViews(stype);

        // Trace for "  example.com ": cmpq becomes "example.com", loadUrl clears mCurrentQuery to
        // "", the search box is then set to "", and "example.com" is still added to history unless
        // privacy mode is on.
        if (UrlUtils.isUrl(cmpq)) {
            loadUrl(UrlUtils.checkUrl(cmpq));
        } else if(TextUtils.isEmpty(cmpq))
        {
            // An empty query loads the type's search address built with an empty query instead of
            // rendering search HTML.
            loadUrl(UrlConfig.getHtmlSearchAddr(cmpq,stype,src));
        }
        else
        {   
            // A non-empty, non-URL query is rendered in the search browser view for the given type
            // and source.
            mSearchBrowserView.showSearchHtml(cmpq,src,stype,true);
        }
        mSlidingWebview.close();
        mSearchBrowserView.setQuery(mCurrentQuery);
        // History records only non-empty queries and only outside privacy mode.
        if (!Config.isPrivacyMode()) {
            if (!TextUtils.isEmpty(cmpq)) {
                this.getSearchHistoryDBHelper().addQueryHistory(cmpq);
            }
        }
    }

    /**
     * 根据给定的URL在搜索框中加载网页
     * 
     * @param url 要搜索的url
     */
    public void loadUrl(String url) {
        // Uses the current global tab; clearing the query afterwards empties both the field and
        // the views' search boxes.
        initViews(Config.g_searchType);
        setQuery("");
        // Only http(s)-style network URLs and file URLs are loaded as pages; file URLs pass true
        // as the second argument and network URLs pass false.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url)) {
            if (URLUtil.isFileUrl(url)) {
                mSearchBrowserView.loadUrl(url, true);
            } else {
                mSearchBrowserView.loadUrl(url, false);
            }
        } else {
            // Anything else, such as "weather today", becomes a WebPage search with the fixed
            // source tag, and doSearch can send URL-looking text back here after checkUrl.
            doSearch(url, "msearch_app_index_input",SearchType.WebPage);
        }
    }

    public void showSearchPage(boolean isHome,String defaultQuery) {
        // The card is created in setupUI, so the unguarded card calls below rely on construction
        // having finished.
        if (mSearchFloatCard != null) {
            mSearchFloatCard.show(isHome);
            mSearchFloatCard.setQuery(defaultQuery);
        }
        // On the home page the defaultQuery set just above is overwritten by an empty query, so
        // showSearchPage(true, "abc") shows an empty box; defaultQuery only sticks when isHome is
        // false.
        if (isHome) {
            mCurrentQuery = "";
            setQuery(mCurrentQuery);
            mSearchFloatCard.setSuggestHotWrod(true);
            // A non-null mSearchBrowserView implies mSlidingWebview exists too, because
            // setupBrowserView sets both.
            if (mSearchBrowserView != null && mSlidingWebview.isOpened()) {
                mSlidingWebview.close();
            }
            mSearchFloatCard
                    .setHint("");
        } else {
            mSearchFloatCard.setSuggestHotWrod(false);
            // The hint is built from the current global tab's title, so it follows whatever
            // onNewIntent or a search last set.
            mSearchFloatCard
                    .setHint("搜" + Config.g_searchType.getTitle());
        }
    }

    public List<SearchTypeFragment> getSearchTypeFragments()
    {
        return mSearchTypeFragments;
    }
    
    public ViewGroup getMainContainer() {
        return mMainContainer;
    }

    public boolean canShowSoftkeybord() {
        return true;
    }
    
    public SearchHistoryDBHelper getSearchHistoryDBHelper() {
        return mSearchHistoryDBHelper;
    }

    /**
     * dosometing when maindestory
     */
    public void onMainActivityDestory() {
        // Child views are removed before the browser view is destroyed and the card is told to
        // clean up.
        if (mSlidingWebview != null) {
            mSlidingWebview.removeAllViews();
        }
        if (mSearchBrowserView != null) {
            mSearchBrowserView.removeAllViews();
        }
        if (mSearchBrowserView != null) {
            mSearchBrowserView.destory();
        }
        if (mSearchFloatCard != null) {
            mSearchFloatCard.onDestory();
        }
        
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second destroy, so that case is only logged.
        try {
            getMainActivity().unregisterReceiver(mDownloadBroadcastReceiver);
        } catch(IllegalArgumentException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Shared setup for every search or load: builds the browser views on first use and closes
     * every overlay so the result is visible; the activity's sliding menu must be non-null.
     */
    private void initViews(SearchType stype) {
        if (mSearchBrowserView == null) {
            setupBrowserView();
        }
        if(mSlidingWebview!= null && mSlidingWebview.isOpened()){
            mSlidingWebview.close();
        }
        if(mSearchFloatCard != null && mSearchFloatCard.isShowing()){
            mSearchFloatCard.close();
        }
        if(mBrowserActivity.mSlidingMenu.isMenuShowing()){
            mBrowserActivity.mSlidingMenu.toggle();
        }
    }

    @Override
    public ValueCallback<Uri> getUploadMessasge() {
        return mUploadMessage;
    }

    @Override
    public void setUploadMessage(ValueCallback<Uri> messages) {
        mUploadMessage = messages;
    }

    @Override
    public void mainCardInterface(int cmdType) {
        // Commands are dropped while the card is hidden.
        if (mSearchFloatCard != null && mSearchFloatCard.getVisibility() == View.VISIBLE)
            mSearchFloatCard.mainCardInterface(cmdType);
    }

    // 显示抽奖的View
    @Override
    public void showLotteryView(final View view) {
        // Posting to the main looper lets callers on any thread hand in the view; it is added with
        // the container's default parameters on top of existing children.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(new Runnable() {
            @Override
            public void run() {
                mLotteryView = view;
                mMainContainer.addView(view);
            }
        });
    }

    /**
     * Screen height in pixels minus the visible window frame height; for example 1920 − 1860 = 60.
     * Returns 0 while there is no card.
     */
    public int getStatusBarHeight() {
        Rect rect = null;
        if (mSearchFloatCard != null) {
            rect = new Rect();
            mSearchFloatCard.getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = QihooApplication.getInstance()
                    .getResources().getDisplayMetrics().heightPixels
                    - rect.height();
            return statusBarHeight;
        }
        return 0;
    }

    @Override
    public SearchBrowserView getSearchBrowserView() {
        return mSearchBrowserView;
    }

    
    /**
     * 广播接收器
     */
    private DownloadBrocastReceiver mDownloadBroadcastReceiver = new DownloadBrocastReceiver(BaseUIManager.this);
}
