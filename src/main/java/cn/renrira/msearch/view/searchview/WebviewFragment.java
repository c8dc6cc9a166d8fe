/*
 * Hosts one search-result browser as a fragment, with a channel indicator of search-type tabs
 * above a BrowserWebView. The views are built by newInstance and reused across onCreateView calls,
 * so the fragment can be removed and shown again without losing its page. Each load and each
 * page-loaded event runs updateTabForUrl, which takes the search type from the URL and moves its
 * tab into the indicator's in-view columns. Event bus registration spans attach to detach; loaded
 * pages feed page history and, through a TagHolder event, the query history. A reference count
 * lets owners share the fragment until destroy resets it.
 */
package cn.renrira.msearch.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.event.EmptyEvent;
import cn.renrira.msearch.event.PageHistoryEvent;
import cn.renrira.msearch.event.PageLoadedEvent;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearch.core.util.WebViewSnapshot;
import cn.renrira.msearch.view.GetTouchEventLinearLayout;
import cn.renrira.msearch.view.channelindicator.ChannelIndicator;
import cn.renrira.msearch.view.tabsview.TabManager;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.QihooDownloadListener;
import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearch.view.webview.VideoEnabledWebChromeClient;
import cn.renrira.msearch.view.webview.VideoEnabledWebView;
import cn.renrira.msearch.view.webview.callback.UrlWebViewClient;
import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;
import cn.renrira.msearchpublic.util.ApkInstaller;
import cn.renrira.msearchpublic.util.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebviewFragment extends Fragment {
    /**
     * Tab strip whose titles match tabTypes index for index; hidden for pages that are not a
     * tab-visible search type.
     */
    ChannelIndicator channelIndicator;
    /**
     * Search types shown as tabs, in indicator column order; updateTabForUrl reorders this list
     * and the indicator's titles together.
     */
    List<SearchType> tabTypes = new ArrayList<SearchType>();
    /**
     * Query text from the last URL that updateTabForUrl parsed as a search; null until then.
     */
    String query;
    /**
     * Type of the current page; null until the first load or setSearchType, after which
     * updateTabForUrl keeps the last tab-visible type.
     */
    private SearchType searchType;
    private UrlWebViewClient webViewClient;
    private BrowserWebView browserView;
    private VideoEnabledWebChromeClient chromeClient;
    private GetTouchEventLinearLayout contentLayout;
    /**
     * Number of owners sharing this fragment; newInstance starts it at 1 and destroy sets it back
     * to 0.
     */
    private int refCount = 0;

    /**
     * Builds the indicator and web view from the given context before any Activity attaches, so
     * loadUrl can be called right away.
     */
    public static WebviewFragment newInstance(Context context) {
        WebviewFragment webviewFragment = new WebviewFragment();
        webviewFragment.initChannelIndicator(context);
        webviewFragment.initWebView(context);
        webviewFragment.incrementRefCount();
        return webviewFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, so the onEvent handlers below run only while
        // attached.
        QEventBus.getEventBus().register(this);
    }

    @Override
    public void onDetach() {
        QEventBus.getEventBus().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused layout still inside an earlier container must be removed first, because Android
        // refuses to add a view that already has a parent.
        if (contentLayout != null && contentLayout.getParent() != null) {
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }

        // Only the first call builds the layout; later calls return the same one with the loaded
        // page intact.
        if (contentLayout == null) {
            contentLayout = new GetTouchEventLinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setDelegatedOntouch(touchListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Null only when the fragment was created without newInstance, such as when the system
            // recreates it through the default constructor.
            if (channelIndicator == null) {
                initChannelIndicator(getActivity());
            }
            // The indicator spans the width at its own height; the browser added below fills the
            // remaining space.
            contentLayout.addView(channelIndicator, layoutParams);

            if (browserView == null) {
                initWebView(getActivity());
            }
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            contentLayout.addView(browserView, layoutParams);
        }
        return contentLayout;
    }

    private void initChannelIndicator(Context context) {
        channelIndicator = new ChannelIndicator(context);
        channelIndicator.setFocusable(false);
        ArrayList<String> tabTitles = new ArrayList<String>();
        // EnumAll fills tabTypes and tabTitles in the same order, so a type's index in
        // tabTypes is its column in the indicator.
        SearchType.EnumAll(new TabTypeCollector(this, tabTitles)::onSearchType);
        channelIndicator.setTitles(tabTitles);
        channelIndicator.setOnItemClicker(tabClickListener);
    }

    /**
     * Wires the download, page and chrome clients onto the inner web view; the chrome client is
     * kept for getChromeClient.
     */
    private void initWebView(Context context) {
        browserView = new BrowserWebView(context);
        browserView.setErrorBackListener(new ErrorBackClickListener(this));
        VideoEnabledWebView webView = browserView.getWebview();
        webView.setDownloadListener(new QihooDownloadListener(BaseActivity.getUiManager(), browserView));
        webViewClient = new UrlWebViewClient();
        webView.setWebViewClient(webViewClient);

        chromeClient = new VideoEnabledWebChromeClient(webView);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * The tab is updated before the load starts, so the indicator already shows the target type.
     */
    public final void loadUrl(String url) {
        updateTabForUrl(url);
        browserView.loadUrl(url);
    }

    /**
     * Tab clicks and content touches go to these helper classes, each holding this fragment.
     */
    private AdapterView.OnItemClickListener tabClickListener = new SearchResultClickListener(this);
    private View.OnTouchListener touchListener = new TouchDismissListener(this);

    public final SearchType getSearchType() {
        return searchType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the plugin playback that onPause stops.
        browserView.setPluginPlay(true);
    }

    /**
     * Stops playback and loading, then stores a snapshot of the current page under its URL as the
     * tab thumbnail.
     */
    @Override
    public void onPause() {
        browserView.setPluginPlay(false);
        browserView.stopLoading();
        if (browserView != null) {
            VideoEnabledWebView webView = browserView.getWebview();
            if (webView != null) {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Pages on the app's search or music base URLs get a script that pauses all
                    // sounds; the script's try/catch keeps pages without soundManager from raising
                    // an error.
                    if (url.startsWith(UrlBuilder.baseUrl) || url.startsWith(UrlBuilder.musicBaseUrl)) {
                        webView.loadUrl("javascript:try{soundManager.pauseAll()}catch(e){}");
                    } else if(url.startsWith("http://51h5.com") || url.startsWith("http://g.wanh5.com")){
                        Runnable runnable = new FragmentRefreshRunnable(this);
                        browserView.postDelayed(runnable, 500);
                    }
                    // The snapshot is two thirds of the web view's width, e.g. 720 px for a 1080
                    // px view, and as tall as the tab picture height plus 50 dp.
                    Bitmap bitmap = WebViewSnapshot.capture(webView, webView.getWidth() * 2 / 3, (int) getResources().getDimension(R.dimen.tabs_view_pic_height) + DensityUtils.dpToPx(getActivity(), 50.0F));
                    TabManager.getInstance().setThumbnail(url, bitmap);
                }
            }
        }
        super.onPause();
    }

    /**
     * Returns true when the URL is left alone as a JWww URL or an APK link, and false once the tab
     * has been updated from it as a search page.
     */
    private boolean updateTabForUrl(String url) {
        boolean sync = true;
        // With no type yet, the page defaults to WebPage and hides the indicator; a later search
        // URL can show it again.
        if (searchType == null) {
            searchType = SearchType.WebPage;
            channelIndicator.setVisibility(View.GONE);
        }

        if (!UrlBuilder.isJWwwUrl(url)) {
            // APK links keep the current type but hide the tabs; the URL's query is stripped
            // before the APK check.
            if (ApkInstaller.isApkUrl(UrlUtil.stripQuery(url))) {
                channelIndicator.setVisibility(View.GONE);
            } else {
                sync = false;
                query = SearchType.GetQueryValueEx(url);
                SearchType type = SearchType.detectType(url);
                // A type without a tab leaves searchType unchanged, so the indicator is hidden and
                // the index below refers to the previous type.
                if (type.isTabVisible()) {
                    searchType = type;
                    channelIndicator.setVisibility(View.VISIBLE);
                } else {
                    channelIndicator.setVisibility(View.GONE);
                }

                // indexOf yields -1 when searchType has no tab, and -1 passes the check below, so
                // setCurrentTab receives -1.
                final int typeIndex = tabTypes.indexOf(searchType);
                int pos = typeIndex;
                // Only the first numColumns - 1 columns count as in view: with 5 columns, indexes
                // 0 to 3 are selected in place, while index 6 is moved to 3.
                if (typeIndex <= channelIndicator.getNumColumns() - 2) {
                    channelIndicator.setCurrentTab(typeIndex);
                } else {
                    // Type and title move together to the last in-view slot, so both lists stay
                    // index-aligned; notifyDataSetChanged redraws before the selection is set.
                    SearchType tabType = tabTypes.remove(typeIndex);
                    List<String> tabTitles = channelIndicator.getTitles();
                    String tabTitle = tabTitles.remove(typeIndex);

                    pos = channelIndicator.getNumColumns() - 2;
                    tabTypes.add(pos, tabType);
                    tabTitles.add(pos, tabTitle);
                    channelIndicator.notifyDataSetChanged();

                    channelIndicator.setCurrentTab(pos);
                }
            }
        }

        return sync;
    }

    public final BrowserWebView getBrowserView() {
        return browserView;
    }

    public final void refresh() {
        browserView.reload();
    }

    /**
     * Returns whether a back step was taken in the browser's history.
     */
    public final boolean goBackIfPossible() {
        boolean ret = false;
        if (browserView.canGoBack()) {
            ret = true;
            browserView.goBack();
        }

        return ret;
    }

    public final int getRefCount() {
        return refCount;
    }

    public final void decrementRefCount() {
        --refCount;
    }

    public final void incrementRefCount() {
        ++refCount;
    }

    public final void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Clears every client on the browser view before destroying it, and zeroes the reference count
     * whatever owners remain.
     */
    public final void destroy() {
        browserView.setWebViewClient(null);
        browserView.setWebChromeClient(null);
        browserView.setDownloadListener(null);
        browserView.setOnCreateContextMenuListener(null);
        browserView.destory();
        refCount = 0;
    }

    public final String getQuery() {
        return query;
    }

    /**
     * Handles page-loaded events only for this fragment's own web view, since each attached
     * fragment receives them.
     */
    public void onEventMainThread(PageLoadedEvent event) {
        if (event != null && event.webView != null && event.webView == browserView.getWebview()) {
            // In privacy mode neither page history nor the query tag is posted, but the tab is
            // still updated.
            if(!AppPreferences.isPrivacyMode()) {
                String url = event.webView.getUrl();
                QEventBus.getEventBus().post(new PageHistoryEvent(event.title, url));
                // The TagHolder goes back through the bus so that onEventAsync records the URL's
                // query in the query history.
                QEventBus.getEventBus().post(new TagHolder(url));
            }

            updateTabForUrl(event.webView.getUrl());
        }
    }

    /**
     * Handles URL change reports for this web view: the tab updates only when the new URL has the
     * same non-empty host as the current one; other hosts or unparseable URLs leave it unchanged.
     */
    public void onEventMainThread(EmptyEvent event) {
        if (event != null && event.webView != null && event.webView == browserView.getWebview()) {
            String beforeUrl = event.webView.getUrl();
            try {
                URL old = new URL(beforeUrl);
                URL newUrl = new URL(event.url);
                String oldHost = old.getHost();
                String newHost = newUrl.getHost();
                if (!TextUtils.isEmpty(oldHost) && !TextUtils.isEmpty(newHost) && oldHost.equals(newHost)) {
                    updateTabForUrl(event.url);
                }
            } catch (MalformedURLException e) {
                // invalid url: leave the current tab as it is
            }
        }
    }

    /**
     * Adds the search query of a loaded URL to the query history; empty tags and URLs for which
     * detectType returns null are skipped.
     */
    public void onEventAsync(TagHolder tagHolder) {
        if (tagHolder != null && !TextUtils.isEmpty(tagHolder.tag)) {
            SearchType holderType = SearchType.detectType(tagHolder.tag);
            if (holderType != null) {
                String key = holderType.GetQueryValue(tagHolder.tag);
                QueryHIstoryMgr.AddQuery(QihooApplication.getInstance(), key);
            }
        }
    }

    public final VideoEnabledWebChromeClient getChromeClient() {
        return chromeClient;
    }

    public final QihooWebview getWebview() {
        return browserView.getWebview();
    }
}
