/*
 * Decides where each navigation in a WebView goes and reports the page lifecycle as event-bus
 * events. shouldOverrideUrlLoading tries these steps in order: an external app, a non-web scheme
 * launch, the home URL, a configured video player, pre-play interception, and finally routing into
 * the current tab or a new one. The page callbacks skip blank URLs and post load, finish and error
 * events. When a page finishes, they inject page scripts, and they time each step with
 * PerformanceTimer. Video requests go to PlayerManager through VideoPlayCallback or
 * WebLoadCallback.
 */
package cn.renrira.msearch.view.webview.callback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.model.FlagHolder;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.EmptyEvent;
import cn.renrira.msearch.event.ErrorEvent;
import cn.renrira.msearch.event.HomeEvent;
import cn.renrira.msearch.event.NewTabEvent;
import cn.renrira.msearch.event.PageErrorEvent;
import cn.renrira.msearch.event.PageLoadEvent;
import cn.renrira.msearch.event.TabUrlEvent;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.player.PlayerManager;
import cn.renrira.msearch.player.VideoPlayRequest;
import cn.renrira.msearch.player.VideoUrlUtils;
import cn.renrira.msearch.view.dialog.MultiInputDialogBuilder;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.searchview.WebviewTabManager;
import cn.renrira.msearch.view.webview.BaseWebViewClient;
import cn.renrira.msearch.view.webview.TabInfo;
import cn.renrira.msearchpublic.util.ApkInstaller;
import cn.renrira.msearchpublic.util.CheckUtil;
import cn.renrira.msearchpublic.util.Log;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.PerformanceTimer;
import cn.renrira.msearchpublic.util.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class UrlWebViewClient extends BaseWebViewClient {

    protected Pattern telMailPattern = Pattern
            .compile("(tel:.*)|(mailto:.*)");

    /**
     * Tries to hand the URL to another app and returns true only if an activity was started. The
     * URL is parsed as an intent URI; a parse failure returns false, so the caller moves on to its
     * other handlers.
     */
    private boolean startExternalApp(final Context context, final String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Adding BROWSABLE and clearing the component and selector makes resolution go through
        // intent filters that accept browser links, rather than through any component the URL
        // names.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        // When nothing resolves and the intent names a package, a market search for that package
        // is opened, provided a filtered handler exists for it; a failing start falls through to
        // false.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            // 没有应用可以处理，尝试引导用户到 Market
            String pkg = intent.getPackage();
            if (pkg != null) {
                Intent marketIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pname:" + pkg));
                marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (canHandleIntent(context, marketIntent)) {
                    try {
                        context.startActivity(marketIntent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The intent is started only when UrlUtil.matchesUrl rejects the URL and a handler
            // with a data authority or path accepts it; otherwise false is returned and the
            // WebView keeps the URL.
            if (!UrlUtil.matchesUrl(url) && canHandleIntent(context, intent)) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * True only if some resolved activity has a filter with at least one data authority or data
     * path. Activities without a filter, or whose filter has neither, are skipped, and an empty
     * result gives false.
     */
    private static boolean canHandleIntent(final Context context, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resInfo == null || resInfo.size() == 0) {
            return false;
        }
        for (ResolveInfo info : resInfo) {
            IntentFilter filter = info.filter;
            if (filter == null) {
                continue;
            }
            if (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    private static boolean launchIntentUrl(String url) {
        if (!url.startsWith("about:") && !url.startsWith("http:") && !url.startsWith("https://") &&
                !url.startsWith("file")) {
            if (url.startsWith("intent:") || url.startsWith("content:")) {
                return true;
            }

            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                return false;
            }


            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            try {
                return QihooApplication.getInstance().getCurrentContext().startActivityIfNeeded(intent, -1);
            } catch (ActivityNotFoundException ex) {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returning true keeps the WebView from loading the URL; false lets it load in place.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.logDebug(String.format("shouldOverrideUrlLoading - url=%s", url));
        // Test URLs are reloaded with the test scheme prefix removed, so that prefix followed by
        // example.com/a loads example.com/a.
        if (UrlBuilder.isQihooTestUrl(url)) {
            view.loadUrl(url.replace("qihoo_test://", ""));
            return true;
        }
        boolean isStartByApp = false;
        // 视频应用的 intent 地址：去掉 # 之后的部分，追加 startfrom=inside，并改用 qhvideo 协议
        if (!TextUtils.isEmpty(url) && (QihooApplication.getInstance() != null) && QihooApplication.getInstance().getCurrentContext() != null) {
            String targetUrl = url;
            if (url.startsWith("intent://video.example/")) {
                String INSIDE_FLAG_TAG = "startfrom=inside";
                String[] urlSplits = url.split("#");
                if (urlSplits.length == 2) {
                    targetUrl = (urlSplits[0] + "&" + INSIDE_FLAG_TAG).replaceFirst("^intent", "qhvideo");
                }
            }
            // The first handler that accepts the URL wins. Each branch that claims it sets
            // isStartByApp, so the WebView will not load it.
            if (startExternalApp(QihooApplication.getInstance().getCurrentContext(), targetUrl)) {
                isStartByApp = true;
            } else if (launchIntentUrl(targetUrl)) {
                isStartByApp = true;
            } else if (UrlBuilder.isHomeUrl(targetUrl)) {
                QEventBus.getEventBus().post(new HomeEvent());
                isStartByApp = true;
            } else {
                // 先在配置里查找是否有可以播放这个链接的视频网站
                if (!VideoUrlUtils.isRecentlyFailed(targetUrl) && CheckUtil.isVideoEnabled() && !VideoUrlUtils.isIgnoredUrl(targetUrl)) {
                    MsoConfig.VideoWebsite raw_site = VideoUrlUtils.findVideoWebsite(targetUrl);
                    if (raw_site != null) {
                        String trueUrl = targetUrl;
                        VideoPlayRequest request = new VideoPlayCallback(
                                this, trueUrl, raw_site.getWebsite(),
                                view, targetUrl);
                        request.setWebView(view);
                        // Starting play does not set isStartByApp, so the URL still passes through
                        // the checks below and may load in the WebView.
                        PlayerManager.getInstance().startPlay(request);
                    }
                }
                Logger.logInfo("url = " + targetUrl);
            }
        }

        if (isStartByApp) {
            return true;
        }
        // APK links, judged with the query stripped, are left to the WebView and skip pre-play and
        // tab routing.
        if (ApkInstaller.isApkUrl(UrlUtil.stripQuery(url))) {
            return false;
        }

        boolean handled = false;
        // 根据 intercept_pattern 拦截预播放链接
        if (CheckUtil.isVideoEnabled()) {
            // 先判断是否命中拦截规则
            MsoConfig config = QihooApplication.getInstance().GetNetCofig();
            if (config != null && config.getQihoo_video() != null) {
                MsoConfig.QihooVideoPrePlay pre_play = config.getQihoo_video().getPre_play();
                if (pre_play != null) {
                    // The do/while(false) runs once. Each failed check breaks out with handled
                    // still false, so the URL falls through to tab routing.
                    do {
                        if (!pre_play.isShouldIntercept()) {
                            break;
                        }
                        String pattern = pre_play.getIntercept_pattern();
                        if (TextUtils.isEmpty(pattern)) {
                            break;
                        }

                        // matches() needs the pattern to cover the whole URL, not just a part of
                        // it.
                        if (!Pattern.compile(pattern).matcher(url).matches()) {
                            break;
                        }
                        // 这里还要判断参数是否存在
                        Map<String, String> paramMap = VideoUrlUtils.parseQuery(url);
                        if (!paramMap.containsKey("pc_u") || !paramMap.containsKey("mso_isPlay")) {
                            break;
                        }
                        String isPlay = paramMap.get("mso_isPlay");
                        if (isPlay == null || !"1".equals(isPlay)) {
                            break;
                        }

                        // 最近播放失败过的地址不拦截
                        String playUrl = paramMap.get("pc_u");
                        try {
                            playUrl = URLDecoder.decode(playUrl);
                        } catch (IllegalArgumentException e) {
                            break;
                        }
                        if (VideoUrlUtils.isRecentlyFailed(playUrl)) {
                            break;
                        }

                        // The search key comes from the page the link was clicked on, not from the
                        // link itself.
                        String searchKey = SearchType.GetQueryValueEx(view.getUrl());
                        VideoPlayRequest request = new WebLoadCallback(this, playUrl, playUrl, searchKey, view, url);
                        request.setNeedPreCrack(pre_play.isNeedPreCrack());
                        PlayerManager.getInstance().startPlay(request);
                        handled = true;
                    } while (false);
                }
            }
        }

        if (!handled) {
            // A link from a view that no tab owns just loads in place.
            TabInfo info = WebviewTabManager.getInstance().findTabByWebView(view);
            if (info != null) {
                // The link loads in the same tab unless that tab is a search tab whose page has
                // loaded and which allows new tabs. In that case a NewTabEvent carries the URL and
                // this view does not navigate.
                if (!info.isSearchTab || !info.isPageLoaded || !info.isNewTabEnabled) {
                    QEventBus.getEventBus().post(new TabUrlEvent(view, url));
                    info.title = url;
                    return false;
                } else {
                    QEventBus.getEventBus().post(new NewTabEvent(url));
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }

    @Override
    public final void onPageStarted(final WebView view, String url, Bitmap favicon) {
        // Blank pages are ignored entirely, so they produce no load event and no timing.
        if (UrlBuilder.isBlankUrl(url)) {
            return;
        }
        Log.logDebug(String.format("onPageStarted - url=%s", url));
        PerformanceTimer timer = PerformanceTimer.start();
        // Map pages and pages under UrlBuilder.baseUrl also post FlagHolder(true) before the load
        // event.
        if (url.startsWith("http://map.example") || url.startsWith(UrlBuilder.baseUrl)) {
            QEventBus.getEventBus().post(new FlagHolder(true));
        }
        QEventBus.getEventBus().post(new PageLoadEvent(view, url));
        super.onPageStarted(view, url, favicon);
        timer.stop();
        timer.report();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (UrlBuilder.isBlankUrl(url)) {
            return;
        }
        Log.logDebug(String.format("onPageFinished - url=%s", url));
        PerformanceTimer timer = PerformanceTimer.start();
        QEventBus.getEventBus().post(new EmptyEvent(view, url));
        super.onPageFinished(view, url);
        String host = null;
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            host = null;
        }

        // Site-specific scripts for a few video hosts. They either hide an ad image block, or
        // remove the site's overlay controls and turn on the native controls of the page's video
        // element.
        if (url.startsWith("http://m.3gv.ifeng.com")) {
            String s = "javascript:function Qihoo_mso_HideByRule(selector) {"
                    + "var oStyle = document.createElement('style');"
                    + "oStyle.type = 'text/css';"
                    + "var cssText = selector + '{display:none!important;}';"
                    + " oStyle.appendChild(document.createTextNode(cssText));"
                    + "(document.getElementsByTagName('head')[0] || document.documentElement).appendChild(oStyle);"
                    + "} Qihoo_mso_HideByRule('div.ad-pic');";
            view.loadUrl(s);
        } else if (url.startsWith("http://m.letv.com/vplay")) {
            view.loadUrl("javascript:(function(){if(window.jQuery && window.$){$('.js-pannel').remove();$('.hv_botbar').remove()" +
                    ";document.getElementsByTagName('video')[0].controls = true" +
                    ";}})();");
        } else if (url.startsWith("http://v.ifeng.com")) {
            view.loadUrl("javascript:(function(){if(window.Zepto && window.$){$('.vifeng_player_touch').remove();var video = document.getElementsByTagName('video')[0];video.controls = true;$(video).on('play', function(){$('.vifeng_video_Btnplaye,.vifeng_video_Btnpause, .vifeng_video_poster').remove();}).on('pause', function(){setTimeout(function(){$('.vifeng_video_videoContainer').show();}, 0);})}})();");
        } else if (url.startsWith("http://v.ku6.com/show") || url.startsWith("http://m.ku6.com/show")) {
            view.loadUrl("javascript:(function(){" +
                    "if(window.jQuery&&window.$){var " +
                    "e=$('video');e.length==1&&e.on('play'," +
                    "function(){e.prop('controls',!0),$('#KP_control_bar').remove(),$('input[type=image]').remove()})}})()");
        }
        // Runs on every non-blank page. Once per document, marked through a body data attribute,
        // it hooks each video's play event. When the page's _VideoEnabledWebView bridge reports no
        // connection or no Wi-Fi, the video is paused and remembered. window.__webview_video_play
        // later resumes it and sets a flag so the play hook does not pause it again. If the bridge
        // lacks either check function, no hook is added.
        view.loadUrl("javascript:(function() {" +
                "window.__current_video_ele = null, window.__current_video_play_mark = !1;" +
                "if (document.body.dataset.__360app_reload_network != 'start') {document.body.dataset.__360app_reload_network = 'start';" +
                "function e() {if (!_VideoEnabledWebView.checkNetworkConnected() || !_VideoEnabledWebView.checkNetworkIsInWifi())" +
                " return 'pause'}function t(t) {e() == 'pause' && !window.__current_video_play_mark && (t.pause(), window.__current_video_ele = t)}" +
                "if (window._VideoEnabledWebView && _VideoEnabledWebView.checkNetworkConnected && _VideoEnabledWebView.checkNetworkIsInWifi) {" +
                "if (window.jQuery || window.Zepto) $('video').on('play', function() {t($(this)[0])});else {var n = document.getElementsByTagName('video');" +
                "for (var r = n.length - 1; r >= 0; r--) n[r].addEventListener('play', function(e) {t(e.target)}, !1)}}" +
                "window.__webview_video_play = function() {window.__current_video_ele && (window.__current_video_play_mark = !0, " +
                "window.__current_video_ele.play(), setTimeout(function() {window.__current_video_play_mark = !1}))}" +
                "}})();");
        timer.stop();
        timer.report();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // Errors are ignored while the view shows a blank page.
        if (UrlBuilder.isBlankUrl(view.getUrl())) {
            return;
        }
        Log.logDebug(String.format("onPageFinished - url=%s", view.getUrl()));
        PerformanceTimer timer = PerformanceTimer.start();
        String url = view.getUrl();
        String host = null;
        String failHost = null;
        // If both URLs parse and their hosts are both non-empty and differ, the error is dropped.
        // A URL that fails to parse is only logged, and handling goes on.
        try {
            URL u = new URL(url);
            URL failurl = new URL(failingUrl);
            host = u.getHost();
            failHost = failurl.getHost();
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(failHost) && !host.equals(failHost)) {
                return;
            }
        } catch (MalformedURLException e) {
            Logger.logError(e);
        }
        Logger.logInfo("receive error  = " + errorCode);
        // Only these connection and URL error codes post an ErrorEvent. Other codes still reach
        // the base handler but post no event.
        if (errorCode == ERROR_UNKNOWN || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_PROXY_AUTHENTICATION || errorCode == ERROR_CONNECT || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT || errorCode == ERROR_UNSUPPORTED_SCHEME || errorCode == ERROR_BAD_URL) {
            QEventBus.getEventBus().post(new ErrorEvent(view));
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        timer.stop();
        timer.report();
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view,
                                                HttpAuthHandler handler, String host, String realm) {
        Log.logDebug(String.format("onPageFinished - host=%s", host));
        PerformanceTimer timer = PerformanceTimer.start();
        // With logging enabled, the challenge is answered at once with the fixed username and
        // password. Otherwise a two-field dialog asks the user, and AuthDialogListener receives
        // the handler.
        if (Logger.isLogEnabled()) {
            handler.proceed("AUTH_USERNAME_PLACEHOLDER", "AUTH_PASSWORD_PLACEHOLDER");
            handler.useHttpAuthUsernamePassword();
        } else {
            MultiInputDialogBuilder builder = new MultiInputDialogBuilder(view.getContext());
            builder.setMessageRes(R.string.host_author_permission)
                    .setValues(view.getContext().getResources().getString(R.string.author_id),
                            view.getContext().getResources().getString(R.string.author_password))
                    .setCallback(new AuthDialogListener(this, handler)).show();
        }
        timer.stop();
        timer.report();
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Posts a PageErrorEvent with the view, URL and reload flag after every history update,
        // reloads included.
        QEventBus.getEventBus().post(new PageErrorEvent(view, url, isReload));
    }

}
