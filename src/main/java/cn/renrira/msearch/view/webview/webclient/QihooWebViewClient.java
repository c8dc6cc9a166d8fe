/*
 * Base WebView client that decides which link clicks the app handles itself, drives the browser
 * view's loading, error and image-blocking state around each load, and asks for HTTP credentials.
 * Subclasses call commOurDealwith first in their own shouldOverrideUrlLoading. Network images are
 * blocked when a page starts. They are unblocked by a runnable posted on mHandler two seconds
 * later or when the page finishes, whichever comes first. A second runnable, posted 100 ms after
 * finish, gives focus back to the web view and applies any pending history clear recorded in
 * PageState.
 */
package cn.renrira.msearch.view.webview.webclient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.video.VideoPluginManager;
import cn.renrira.msearch.video.VideoPluginUtils;
import cn.renrira.msearch.view.dialog.InputDialog;
import cn.renrira.msearch.view.navgation.MenuBar;
import cn.renrira.msearch.view.searchview.SearchBrowserView;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.PageState;
import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import webview._WebViewClient;

public class QihooWebViewClient extends _WebViewClient {
    protected BrowserWebView mBrowserWebView;

    protected UIManager mUiManager;

    /**
     * Matches a whole URL beginning with tel: or mailto:. Such links go to an external VIEW intent
     * instead of loading in the page.
     */
    protected Pattern mNativePattern = Pattern.compile("(tel:.*)|(mailto:.*)");

    private Handler mHandler = new Handler();

    public QihooWebViewClient(BrowserWebView browserWebView, UIManager uiManager) {
        mBrowserWebView = browserWebView;
        mUiManager = uiManager;
    }

    /**
     * Posted 2000 ms after a page start so images show even if the page has not finished by then.
     * The null checks make it a no-op once the browser view, its web view or its settings are
     * gone.
     */
    private Runnable PageStartRun = new Runnable() {

        @Override
        public void run() {
            if (null == mBrowserWebView) return;
            QihooWebview webv = mBrowserWebView.getWebview();
            if (null == webv) return;
            WebSettings wset = webv.getSettings();
            if (null == wset) return;
            wset.setBlockNetworkImage(false);
        }
    };

    /**
     * Asks the main activity to post a location message only for URLs starting with the fixed
     * map-site prefix; url must be non-null.
     */
    public void CheckIsUseLocation(String url) {
        if (url.startsWith("http://m.map.so.com")) {
            mUiManager.getMainActivity().PostLocationMsg(true);
        }
    }

    /**
     * The history clear happens once per request, because mIsCleanHistory is reset right after, so
     * later pages keep their history.
     */
    private Runnable pageFinishRun = new Runnable() {

        @Override
        public void run() {
            if (null == mBrowserWebView) return;
            QihooWebview webv = mBrowserWebView.getWebview();
            if (null == webv) return;
            webv.requestFocus();

            PageState state = mBrowserWebView.getPageState();
            if (null != state && state.mIsCleanHistory) {
                webv.clearHistory();
                state.mIsCleanHistory = false;
            }
        }
    };

    /**
     * Returns true when the URL was consumed here and the caller must not load it. Checks run in
     * order: intent and unsupported schemes, then tel/mailto, then URLs in the app's own domain,
     * which return home. Any other URL returns false after the optional video-plugin hit and the
     * location check, so those side effects never stop loading. An empty URL returns false with no
     * side effects.
     */
    protected boolean commOurDealwith(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (CheckIntent(view, url)) {
                return true;
            } else if (mNativePattern.matcher(url).matches()) {
                Intent intent = new Intent(("android.intent.action.VIEW"), Uri.parse(url));
                mUiManager.getMainActivity().startActivity(intent);
                return true;
            } else if (UrlConfig.IsInDomain(url)) {
                mUiManager.goHome();
                return true;
            } else {
                if (AdaptationUtil.isVideoPluginSupport() && !VideoPluginUtils.isIgnoreHitBeforeLoad(url)) {
                    MsoConfig.VideoWebsite website = VideoPluginUtils.isHitVideoWebsite(url);
                    if (website != null) {
                        LogUtils.e("shouldOverrideUrlLoading", "hit:  " + url);
                        VideoPluginManager.getInstance().hitVideoPlugin(url, website.getWebsite(), view);
                    }
                }

                LogUtils.d("url = " + url);
                CheckIsUseLocation(url);
            }

        }
        return false;
    }

    // 拦截intent:及非http/file链接，360影视的intent链接交给客户端打开
    protected boolean CheckIntent(WebView view, String app_url) {
        boolean bRet = false;
        boolean bis360vedio = false;
        String strurl = "";
        if (app_url.startsWith("intent:")) {

            if (app_url.startsWith("intent://vapp.360.cn/")) {
                bis360vedio = true;
                String[] paramelist = app_url.split("#");
                if (paramelist.length == 2) {
                    strurl = paramelist[0];
                    strurl = strurl + "&startfrom=inside";
                    strurl = strurl.replaceFirst("^intent", "qhvideo");
                }
            }
            bRet = true;
        }

        if (bis360vedio) {
            // Launch failures, such as no installed app handling the rewritten scheme, are caught
            // and logged, and the URL still counts as consumed.
            try {
                Uri url = Uri.parse(strurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context cxtContext = view.getContext();
                if (cxtContext != null) {
                    cxtContext.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        if (!bRet) {
            if (!app_url.startsWith("http") && !strurl.startsWith("https") && !app_url.startsWith("file")
                    && !mNativePattern.matcher(app_url).matches()) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A known file type, judged by the URL's page part, is recorded in PageState and loaded by
        // this WebView. Every other URL the shared checks did not consume is left to UIManager,
        // and its answer is returned as is.
        if (commOurDealwith(view, url)) {
            return true;
        }

        //已知文件类型的链接由当前webview直接加载
        boolean bRet = false;
        if (FileUtil.isKnownFile(UrlUtils.getUrlPage(url))) {
            bRet = true;
        }

        if (bRet) {
            mBrowserWebView.getPageState().mUrl = url;
            return false;
        } else {
            return mUiManager.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Offline, only the error page is shown, with no image blocking and no timer. Online,
        // images are blocked for the load and PageStartRun is scheduled to lift the block after 2
        // s.
        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            mBrowserWebView.showErrorPage(true);
        } else {
            if (null != mBrowserWebView.getLoadingView()) {
                mBrowserWebView.getLoadingView().setVisibility(View.VISIBLE);
            }
            mBrowserWebView.showErrorPage(false);
            view.getSettings().setBlockNetworkImage(true);
            mHandler.postDelayed(PageStartRun, 2000);
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Images are unblocked here at once, so a PageStartRun still pending only repeats the same
        // setting.
        mBrowserWebView.InjectAllWebSite();

        //加载完成后，取消阻塞图片
        view.getSettings().setBlockNetworkImage(false);
        mHandler.postDelayed(pageFinishRun, 100);

        SearchBrowserView searchBrowserView = mUiManager.getSearchBrowserView();
        if (searchBrowserView != null) {
            MenuBar mMenuBar = searchBrowserView.getMenuBar();
            if (mMenuBar != null) {
                mMenuBar.jugeMenuItemEnable();
            }
        }

        // On a supported device, a URL matching a video website gets that website's inject script,
        // if any, loaded into the finished page.
        if (AdaptationUtil.isVideoPluginSupport()) {
            MsoConfig.VideoWebsite website = VideoPluginUtils.isHitVideoWebsite(url);
            if (website != null) {
                String injectJs = website.getInjectJs();
                if (injectJs != null) {
                    LogUtils.e("inject", url + "\n" + injectJs);
                    view.loadUrl(injectJs);
                }
            }
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // An error whose failing URL is on a different host than the page shown is ignored, and
        // super is not called. For example, a page on host A failing a resource from host B
        // returns here. If either URL cannot be parsed, the host check is skipped and the error is
        // handled normally.
        String url = view.getUrl();

        try {
            URL webview1 = new URL(url);
            URL failUrl = new URL(failingUrl);

            String webHost = webview1.getHost();
            String failHost = failUrl.getHost();

            if (!TextUtils.isEmpty(webHost) && !TextUtils.isEmpty(failHost) && !webHost.equals(failHost))
                return;
        } catch (MalformedURLException e) {
            LogUtils.e(e);
        }

        LogUtils.d("receive error  = " + errorCode);
        // Only these codes clear the view, show the error page and hide the loading view.
        if (errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_IO
                || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
                || errorCode == WebViewClient.ERROR_UNKNOWN
                || errorCode == WebViewClient.ERROR_BAD_URL) {

            view.clearView();
            mBrowserWebView.showErrorPage(true);
            if (null != mBrowserWebView.getLoadingView()) mBrowserWebView.getLoadingView().setVisibility(View.GONE);
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onLoadResource(final WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                          String host, String realm) {
        // Credentials are passed on only when exactly two values arrive and both are non-blank
        // after trimming; the untrimmed values are what reach the handler.
        new InputDialog(view.getContext()).setTitle(R.string.host_author_permission)
                .setHolderText(view.getContext().getResources().getString(R.string.author_id),
                        view.getContext().getResources().getString(R.string.author_password))
                .setOnTextChangeListener(new InputDialog.onTextChangeListener() {

                    @Override
                    public void onTextChange(String... after) {
                        if (after.length == 2 && !TextUtils.isEmpty(after[0].trim())
                                && !TextUtils.isEmpty(after[1].trim())) {
                            handler.proceed(after[0], after[1]);
                            handler.useHttpAuthUsernamePassword();
                        }
                    }
                }).show();

    }
}
