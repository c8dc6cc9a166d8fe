/*
 * Declares what the browser screen's UI controller must provide: hooks for the main activity's
 * lifecycle, key handling, search and URL loading, sliding-panel and start-page state, full-screen
 * toggling, and callbacks shaped like WebView's client events. No implementation appears here.
 * Every member of a Java interface is implicitly public and abstract, so the members written
 * without "public" are no different from the others.
 */
package cn.renrira.msearch.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.db.SearchHistoryDBHelper;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.view.searchview.SearchBrowserView;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;

import java.util.List;

public interface UIManager {


    public void onMainActivityDestory();

    public void onMainActivityPause();

    public void onMainActivityResume();

    public BrowserActivity getMainActivity();

    public void onNewIntent(Intent intent);

    //是否能输出键盘
    public boolean canShowSoftkeybord();

    //是否独立显示搜索界面
    public boolean isSlidingOpen();

    /**
     * Returns a boolean, so a caller can branch on the result. The interface leaves its meaning to
     * each implementation.
     */
    public boolean onKeyBack();

    public boolean onKeySearch();

    public void onKeyMenu();

    /**
     * 开始搜索
     */
    public void doSearch(String aQuery, String src, SearchType aType);

    public void loadUrl(String aUrl);

    public SearchBrowserView getSearchBrowserView();

    int getStatusBarHeight();

    public List<SearchTypeFragment> getSearchTypeFragments();

    //URL滑动到左边
    public void onSlidingOpen();

    //URL滑动到右边
    public void onSlidingClose();

    ///URL移动到右边
    public void onSlidingOpened();

    //URL移动到左边
    public void onSlidingClosed();

    public ViewGroup getMainContainer();

    public SearchHistoryDBHelper getSearchHistoryDBHelper();

    //是否启动共享模式的WEBVIEW
    public boolean shareWebView();

    /**
     * Maps a tab position to a SearchType. getSearchTypePosition below maps the other way, from a
     * type to an int position.
     */
    public SearchType getSearchTypeInTabPosition(int aPosition);

    public int getSearchTypePosition(SearchType aType);

    /**
     * 搜索入口，同时实现详情页返回首页功能
     *
     * @param aIsFromItem : true 详情页启动搜索框, false:l_url 首页启动
     */
    public void showSearchPage(boolean aIsFromItem, String query);

    public void onHideStartPage();

    public void onShowStartPage();

    public void toggleFullScreen();

    public boolean isFullScreen();

    public boolean goHome();

    /**
     * 客户端输入的Query词， 如果是语音，则是返回结果的消歧词
     */
    public void setQuery(String aQuery);

    public String getQuery();

    /**
     * Differs from setQuery in taking a SearchType as well and in returning a boolean.
     */
    public boolean SetqueryWords(String aQuery, SearchType aType);

    public void mainCardInterface(int index);

    public void onTabChange(int aTabIndex);

    /*----------------------webview相关事件--------------------------------*/
    public void onReceivedTitle(WebView view, String title);

    /**
     * Takes the app's BrowserWebView, while onReceivedTitle and onReceivedIcon take a plain
     * WebView. Callers must therefore hold the subclass to report progress.
     */
    public void onProgressChanged(BrowserWebView view, int newProgress);

    public void onReceivedIcon(WebView view, Bitmap icon);

    /**
     * The parameters match WebChromeClient.onShowCustomView with a requested orientation. By that
     * contract, calling the callback's onCustomViewHidden tells WebView the custom view is gone,
     * which pairs with onHideCustomView.
     */
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView();

    /**
     * Mirrors WebChromeClient's geolocation prompt. The callback's invoke(origin, allow, retain)
     * is how WebView learns the decision.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    public void onGeolocationPermissionsHidePrompt();

    /**
     * Apart from the leading view, the parameters follow DownloadListener.onDownloadStart.
     * contentLength is a long, in bytes.
     */
    public void onDownloadStart(BrowserWebView view, String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength);

    public void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * Pairs with setUploadMessage below to hold a ValueCallback<Uri>. onActivityResult carries the
     * request code, result code and data an implementation would need to answer it.
     */
    public ValueCallback<Uri> getUploadMessasge();

    public void setUploadMessage(ValueCallback<Uri> uploadMessage);

    /**
     * Same signature as WebViewClient.shouldOverrideUrlLoading(WebView, String).
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url);

    public void onPageFinished(BrowserWebView browserWebView, String url);

    public void onPageStarted(BrowserWebView browserWebView, String url, Bitmap favicon);

    public void reload();

    /**
     * Same signature as
     * SharedPreferences.OnSharedPreferenceChangeListener.onSharedPreferenceChanged. The interface
     * does not extend that listener, so an implementation cannot be registered as one through this
     * type alone.
     */
    void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key);

    public void laterInit();

    public boolean ChangeSearchResultChanel(String scrhid);

    /**
     * 显示彩票页面
     */
    void showLotteryView(View v);

}
