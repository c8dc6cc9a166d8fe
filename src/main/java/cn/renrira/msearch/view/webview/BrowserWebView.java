/*
 * Wraps a video-capable WebView in a FrameLayout and adds a loading indicator, a lazily inflated
 * error page, a download prompt and a bitmap snapshot overlay. Construction inflates the layout,
 * applies the configured inject-JS whitelist, injects scripts and registers for local-app updates.
 * Most calls pass through to the inner WebView behind null checks, so they quietly do nothing
 * after destory() sets it to null. Back navigation skips history entries that CheckGoBackUrl
 * flags. PageState carries the error and cleared-history flags that canGoBack and callers read.
 */
package cn.renrira.msearch.view.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.jsInterface.InjdectJs;
import cn.renrira.msearch.jump.LoacalAppUpdateObservable;
import cn.renrira.msearch.jump.LocalAppUpdateManager;
import cn.renrira.msearch.jump.LocalAppUpdateObserver;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearchpublic.util.LogUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Registered with LocalAppUpdateManager in initView and removed in destory, so it gets update()
 * calls for its whole lifetime between those two points.
 */
public class BrowserWebView extends FrameLayout implements LocalAppUpdateObserver {

    /**
     * Replaces navigator.geolocation.getCurrentPosition with a function that calls success at
     * once, building coords from a page-scope object named position. The failed callback and the
     * option argument are ignored.
     */
    private static final String LOCALTION_JS =
            "javascript:navigator.geolocation.getCurrentPosition=function getPosition(success, failed, option){success({coords:{latitude:position.getLatitude(),longitude:position.getLongitude(),altitude:position.getAltitude(),accuracy:position.getAccuracy()}});}";

    /**
     * Prefix that CheckGoBackUrl uses to flag history entries that back navigation should step
     * over.
     */
    public static final String QIHOO_PRINT_POINT_PREFIX = "http://j.www.so.com/";

    /**
     * Shared with callers through getPageState; showErrorPage writes mIsError and clearHistory
     * writes mIsCleanHistory.
     */
    private PageState mPageState = new PageState();
    private VideoEnabledWebView mWebview;
    private View mErrorPageView;
    private ViewStub mStubErrorPageView;
    private View mLoadingView;
    /**
     * Attached to the error page's back button only when the error page is first inflated, so it
     * must be set before the first showErrorPage call.
     */
    private View.OnClickListener backListener;
    private DownloadAnimView mDownloadAnimView;
    /**
     * Inflated at most once by showDownloadView; after inflation its getParent() is null, which
     * that method uses as the "already inflated" test.
     */
    private ViewStub mStubEndView;

    /**
     * Acts only when the night-mode style element exists. It removes that element, drops any
     * earlier day-mode link and appends a fresh day-mode stylesheet, so running it twice does not
     * stack links.
     */
    public static final String WEBVIEW_DAYMODE = "javascript:(function "
            + "(){var css=document.getElementById('360browser_night_mode_style');if"
            + "(css){css.parentNode.removeChild(css);var node = document."
            + "getElementById('360_day_mode_style');if(node)document."
            + "getElementsByTagName('head')[0].removeChild(node);css=document."
            + "createElement('link');css.id='360_day_mode_style';css.rel="
            + "'stylesheet';css.href='data:text/css,div,ul{ background-color: "
            + "rgba(255,255,255,0.1) ;}';document.getElementsByTagName('head')[0]."
            + "appendChild(css);}})();";

    /**
     * Removes the day-mode link, then returns early if the night-mode style is already present, so
     * repeated runs add only one stylesheet.
     */
    public static final String WEBVIEW_NIGHTMODE = "javascript:(function()"
            + "{var node = document.getElementById('360_day_mode_style');if (node) "
            + "document.getElementsByTagName('head')[0].removeChild(node);"
            + "if (document.getElementById('360browser_night_mode_style')) return;"
            + "css = document.createElement('link');css.id = "
            + "'360browser_night_mode_style';css.rel = 'stylesheet';css.href = "
            + "'data:text/css,"
            + "html,"
            + "body,"
            + "div,"
            + "h1,h2,h3,h4,h5,h6,"
            + "table,tr,td,th,tbody,"
            + "p,"
            + "form,ul,ol,li,dl,dt,dd,"
            + "section,footer,nav,"
            + "strong,aside,header"
            + "{background:#0B0C10 !important;background-image:none !important;background-color:#0B0C10 !important;color:#59758a!important;border-color:#212A32!important;box-shadow:0 0 0!important;text-shadow:0 0 0!important;}"
            + "span,em{background-color:transparent !important;color:#59758a!important;border-color:#212A32!important;box-shadow:0 0 0!important;text-shadow:0 0 0!important;}"
            + "html,html body{scrollbar-base-color:#46567b !important;scrollbar-face-color:#56688f !important;scrollbar-shadow-color:#222 !important;scrollbar-highlight-color:#56688f !important;scrollbar-dlight-color:#2e3952 !important;scrollbar-darkshadow-color:#222 !important;scrollbar-track-color:#46567b !important;scrollbar-arrow-color:#000 !important;scrollbar-3dlight-color:#7a7967 !important;}"
            + "html input,html select,html button,html textarea{box-shadow:0 0 0!important;color:#59758A!important;background-color:#0B0C10 !important;border-color:#212A32!important;}"
            + "html input:focus,html select:focus,html option:focus,html button:focus,html textarea:focus{background-color:#0B0C10 !important;color:#59758A!important;border-color:#1A3973!important;outline:2px solid #1A3973!important;}"
            + "html input:hover,html select:hover,html option:hover,html button:hover,html textarea:hover{background-color:#0B0C10 !important;color:#59758A!important;border-color:#1A3973!important;outline:2px solid #1A3973!important;}"
            + "html input[type=text],html input[type=password]{background-image:none !important;}"
            + "html input[type=submit],html button{opacity:.5;border:1px solid #212A32!important;}"
            + "html input[type=submit]:hover,html button:hover{opacity:1;border:1px solid #1A3973!important;outline:2px solid #1A3973!important;}"
            + "html img[src],html input[type=image]{opacity:.5;}"
            + "html img[src]:hover,html input[type=image]:hover{opacity:1;}"
            + "div[class=\"img-view\"],ul[id=\"imgview\"],a[class^=\"prev\"],a[class^=\"next\"]a[class^=\"topic_img\"],a[class^=\"arrow\"],a:active[class^=\"arrow\"],a:visited[class^=\"arrow\"],"
            + "img[src^=\"data\"],img[loaded=\"1\"]{background:none !important;}"
            + "a[class^=\"arrow\"]{height:0}.anythingSlider .arrow{background:none !important;}"
            + "html a,html a *{background-color:transparent !important;color:#366ba6!important;text-decoration:none!important;border-color:#212A32!important;text-shadow:0 0 0!important;}"
            + "html a:visited,html a:visited *,html a:active,html a:active *{color:#a716b9!important;}"
            + "html a:hover,html a:hover *{color:#588fcd!important;border-color:#1A3973!important;}a img{background:none !important;}html header:before,after{display:none}"
            + "';document.getElementsByTagName('head')[0].appendChild(css);})();";

    /**
     * Records a start time and runs remove_ad every 800 ms. The interval stops once the document
     * is complete, once 5000 ms have passed, or as soon as an element is removed or clicked,
     * because remove_element and click_event both call remove_sh. Each branch matches a URL
     * substring and hides or dismisses site-specific banners.
     */
    protected static final String AD_REMOVE_JS = "javascript:(function(){dateTime=new Date().getTime();init_qihoo_ad();sh=setInterval(qihoo_ad.remove_ad,800);})();" +
            "var qihoo_ad;var sh;var dateTime;var timeOut=5000;function init_qihoo_ad(){var QihooAd={createNew:function(){var qihoo_ad={};return qihoo_ad;}};" +
            "qihoo_ad=QihooAd.createNew();qihoo_ad.remove_ad=function remove_ad(){if(document.readyState.match('complete')){qihoo_ad.remove_sh();" +
            "if(document.URL.indexOf('m.mogujie')>=0){setTimeout(function(){qihoo_ad.remove_by_click_class('app-close');},1000);" +
            "return;}}" +
            "if(new Date().getTime()-dateTime>=timeOut){qihoo_ad.remove_sh();}" +
            "if(document.URL.indexOf('alipay.com/appIndex.htm?continue')>0){var io=new AI.ajax('/home/clientDownloadSpread.json',{type:'POST'});io.send();$('#J-advertise').hide('3000');qihoo_ad.remove_sh();}" +
            "if(document.URL.indexOf('mail.qq.com')>=0){try{qihoo_ad.remove_class('top_announce');}catch(err){}try{document.getElementsByClassName('spread_conti')[0].childNodes[1].click()}catch(err){}}" +
            "if(document.URL.indexOf('m.v.360.cn')>=0){var element=document.getElementsByClassName('btn cancel-btn')[0];if(element!=null){qihoo_ad.click_event(element);}return;}" +
            "if(document.URL.indexOf('m.baidu.com/s')>=0){var e=document.getElementById('openapp').parentElement;if(e!=null){e.parentElement.removeChild(e);}return;}" +
            "if(document.URL.indexOf('m.qiushibaike.com')>=0){qihoo_ad.remove_id('cproIframe1Wrap');return;}" +
            "if(document.URL.indexOf('m.pps.tv')>=0){var element=document.getElementsByClassName('skip-btn')[0];if(element!=null){qihoo_ad.click_event(element);}return;}" +
            "if(document.URL.indexOf('m.pm2d5')>=0){qihoo_ad.remove_id('google_ads_frame1_anchor');return;}" +
            "if(document.URL.indexOf('budejie.com')>=0){qihoo_ad.remove_class('client_comment');return;}" +
            "if(document.URL.indexOf('m.kelepuzi')>=0){qihoo_ad.remove_id('google_afmc_859806243');return;}" +
            "if(document.URL.indexOf('m.yiche.com')>=0){qihoo_ad.remove_id('m_download_top');qihoo_ad.remove_by_click_id('close');return;}" +
            "if(document.URL.indexOf('page.yicha.cn')>=0){qihoo_ad.remove_id('bdAd');return;}" +
            "if(document.URL.indexOf('pt.3g.qq.com')>=0||document.URL.indexOf('m.qzone')>=0){qihoo_ad.remove_id('layer_down');return;}" +
            "if(document.URL.indexOf('m.58')>=0){qihoo_ad.remove_id('index_down_div');return;}" +
            "if(document.URL.indexOf('m.meishij')>=0){qihoo_ad.remove_by_click_id('mad1_close');return;}" +
            "if(document.URL.indexOf('m.ctrip.com')>=0){qihoo_ad.remove_class('jsmodule');return;}" +
            "if(document.URL.indexOf('m.douguo')>=0){qihoo_ad.remove_id('topBan');return;}" +
            "if(document.URL.indexOf('m.dianping')>=0){qihoo_ad.remove_by_click_id('J_close');return;}" +
            "if(document.URL.indexOf('touch.qunar')>=0){qihoo_ad.remove_class('qn_download');return;}" +
            "if(document.URL.indexOf('ganji')>=0){appclientClick();return;}" +
            "if(document.URL.indexOf('m.vancl.com')>=0){qihoo_ad.remove_by_click_class('appClose');return;}" +
            "if(document.URL.indexOf('m.baidu.com/img')>=0){return;}" +
            "if(document.URL.indexOf('m.toacx')>=0){qihoo_ad.remove_class('topic');return;}" +
            "if(document.URL.indexOf('i.meituan')>=0){qihoo_ad.remove_id('common-banner');return;}" +
            "if(document.URL.indexOf('wap.meilishuo')>=0){Message.close();return;}" +
            "if(document.URL.indexOf('m.dangdang')>=0){$('.header').hide();return;}" +
            "if(document.URL.indexOf('ju.m.taobao')>=0){qihoo_ad.remove_by_click_id('action_20130313_close');return;}" +
            "if(document.URL.indexOf('m.taobao.com')>=0){qihoo_ad.remove_by_click_id('smartAd-close');return;}" +
            "if(document.URL.indexOf('m.yihaodian')>=0){qihoo_ad.remove_class('idxDownTip');return;}" +
            "if(document.URL.indexOf('co.koudai')>=0){qihoo_ad.remove_by_click_class('close');return;}" +
            "if(document.URL.indexOf('m.360buy')>=0||document.URL.indexOf('m.jd.com')>=0){qihoo_ad.remove_by_click_class('div_banner_close');return;}" +
            "if(document.URL.indexOf('m.letv')>=0){qihoo_ad.remove_by_click_id('ads-btn');return;}" +
            "if(document.URL.indexOf('m.iqiyi')>=0){var element=document.getElementById('popflowclose');if(element!=null){qihoo_ad.click_event(element);}return;}" +
            "if(document.URL.indexOf('m.kuwo')>=0){qihoo_ad.remove_id('tanchuang');return;}" +
            "if(document.URL.indexOf('music.baidu')>=0){qihoo_ad.remove_id('guide');qihoo_ad.remove_class('swipe');return;}" +
            "if(document.URL.indexOf('m.tudou')>=0){qihoo_ad.remove_by_click_class('circle');return;}" +
            "if(document.URL.indexOf('m.tv.sohu')>=0){qihoo_ad.remove_id('tip');return;}" +
            "if(document.URL.indexOf('m.youku')>=0){qihoo_ad.remove_by_click_class('circle');return;}" +
            "if(document.URL.indexOf('map.baidu.com')>=0){qihoo_ad.remove_by_click_class('banner-close-icon');return;}" +
            "if(document.URL.indexOf('pptv.com')>=0){closead_289310();return;}" +
            "if(document.URL.indexOf('baidu')>=0){this.remove_ad_baidu();return;};" +
            "if(document.URL.indexOf('3g.sina.com.cn')>=0){try{clsBanner();qihoo_ad.remove_id('banner_top');}catch(e){}return;};" +
            "if(document.URL.indexOf('m.sohu.com')>=0||document.URL.indexOf('360.shupeng.com')>=0){this.remove_by_click_class('close');qihoo_ad.remove_class('AD_ACT');qihoo_ad.remove_id('notice');return;};" +
            "if(document.URL.indexOf('http://m.tmall.com/')>=0){try{var d=new Date();var nowDay=d.getFullYear()+''+(d.getMonth()+1)+''+d.getDate();localStorage.setItem('first_enter_flag',nowDay);document.getElementById('action_20130107').style.display='none';qihoo_ad.remove_id('action_20130107');}catch(e){};return;};" +
            "if(document.URL.indexOf('http://book.easou.com/')>=0){var e=document.getElementsByClassName('delete')[0];this.click_event(e);qihoo_ad.remove_class('ad');return;};" +
            "if(document.URL.indexOf('http://ti.3g.qq.com/')>=0){this.remove_by_click_class('wb-clientclose t_bt_close t_listen_class');qihoo_ad.remove_class('wb-client-download');qihoo_ad.remove_class('t_ad ad-tips');return;};" +
            "if(document.URL.indexOf('http://wap.alipay.com/')>=0){var io=new AI.ajax('/home/clientDownloadSpread.json',{type:'POST'});io.send();ad=document.getElementById('J-advertise');" +
            "ad.parentElement.removeChild(ad);qihoo_ad.remove_id('J-advertise');return;};" +
            "if(document.URL.indexOf('http://m.suning.com/')>=0){setTimeout(function(){qihoo_ad.remove_class('appdownload w');},2000);return;};" +
            "if(document.URL.indexOf('3g.cn')>=0){this.remove_by_click_id('adFlowImg-close');qihoo_ad.remove_id('adFlowSwitch');return;};" +
            "};" +
            "qihoo_ad.remove_ad_baidu=function remove_ad_baidu(){" +
            "if(document.URL.indexOf('wapp.baidu.com')>=0){return this.remove_by_click_class('btn_close');};" +
            "if(document.URL.indexOf('m.baidu.com/news')>=0){" +
            "try{this.remove_by_click_class('index-ad-close');var e1=document.getElementById('index_view_topad');if(e1!=null&&e1.children[0]&&e1.children[0].children[0]){this.click_event(e1.children[0].children[0]);};var e2=document.getElementById('page_view_btmad');if(e2!=null&&e2.children[0]&&e2.children[0].children[1]){var evt=document.createEvent('MouseEvents');evt.initEvent('click',true,true);app.helper.closeADBanner(e2.children[0].children[1],evt);};qihoo_ad.remove_id('index-ad-close');qihoo_ad.remove_id('page_view_btmad');}catch(e){}" +
            "return;};" +
            "};" +
            "qihoo_ad.remove_by_click_class=function remove_by_click_class(class_name){var elements=document.getElementsByClassName(class_name);if(elements.length>0&&elements[0]!=null){this.click_event(elements[0]);};};" +
            "qihoo_ad.remove_by_click_id=function remove_by_click_id(id_name){var element=document.getElementById(id_name);if(element!=null){this.click_event(element);};};" +
            "qihoo_ad.click_event=function click_event(element){if(element!=null){var evt=document.createEvent('MouseEvents');evt.initEvent('click',true,true);element.dispatchEvent(evt);this.remove_sh();};};" +
            "qihoo_ad.remove_class=function remove_class(class_name){var elements=document.getElementsByClassName(class_name);if(elements.length>0){for(var i=0;i<elements.length;){this.remove_element(elements[i]);};};};" +
            "qihoo_ad.remove_id=function remove_id(id_name){var element=document.getElementById(id_name);this.remove_element(element);};" +
            "qihoo_ad.remove_element=function remove_element(element){if(element!=null&&element.parentElement!=null){element.parentElement.removeChild(element);this.remove_sh();};};" +
            "qihoo_ad.remove_sh=function remove_sh(){clearInterval(sh);}" +
            "};";

    /**
     * Redirects the page's history.back and history.go to an object named msohistory, which must
     * exist in the page's script scope for the calls to work.
     */
    private static final String JS_SOHISTORY_BACK = "javascript:window.history.back=function so_back(){msohistory.back()}";
    private static final String JS_SOHISTORY_GO = "javascript:window.history.go=function so_go(pos){msohistory.go(pos)}";

    public BrowserWebView(Context context) {
        super(context);
        initView(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs from all three constructors. In the layout editor only the inflation happens, since
     * isInEditMode() skips everything that touches the application config or the WebView.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.progress_webview, this);
        if (!isInEditMode()) {
            mWebview = (VideoEnabledWebView) view.findViewById(R.id.webView);
            if (mWebview != null) {
                List<String> lstfrom = null;
                // Any missing level of the config chain leaves lstfrom null, and then no whitelist
                // is set on the WebView.
                MsoConfig netconfig = QihooApplication.getInstance().GetNetCofig();
                if (netconfig != null) {
                    MsoConfig.InjectJs inject = netconfig.getIndectjs();
                    if (inject != null)
                        lstfrom = inject.getWhiteList();
                }
                if (lstfrom != null)
                    mWebview.SetInjectJsWhite(lstfrom);
                //把所有注入的js加载到网页
                InjectJsType.InjectAllType(getWebview());
                // Paired with removeObserver in destory; without that call the manager would keep
                // a reference to this view after it is destroyed.
                LocalAppUpdateManager.getInstance().addObserver(this);
            }

            if (mWebview != null)
                InjdectJs.InjectAllJsNode(getContext(), mWebview);

            // The error page and download view stay as ViewStubs until first needed, and the cache
            // ImageView is found here for showCacheView and unShowCacheView.
            mStubErrorPageView = (ViewStub) findViewById(R.id.stub_error_page);
            mCacheImageView = (ImageView) findViewById(R.id.stub_cache);
            mStubEndView = (ViewStub) view.findViewById(R.id.end_view);
            mWebview.setBackgroundColor(Color.parseColor("#EEEEEE"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mWebview.getSettings().setDisplayZoomControls(false);
            // Forces software rendering only on API 14 and 15; other versions keep the default
            // layer type.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // 清空网页内容
            mWebview.loadUrl("javascript:void document.body.innerHTML = '';");
        }
    }


    /**
     * for so site
     */
    public void InjectAllWebSite() {
        if (mWebview != null) {
            mWebview.loadUrl(JS_SOHISTORY_BACK);
            mWebview.loadUrl(JS_SOHISTORY_GO);
        }
    }

    /**
     * Whether show loadingview
     *
     * @param isshow
     */
    public void ShowLoadingView(boolean isshow) {
        // Does nothing until setLoadingViewShow(true) has looked up mLoadingView.
        if (mLoadingView != null) {
            int i = isshow ? View.VISIBLE : View.GONE;
            mLoadingView.setVisibility(i);
        }
    }

    /**
     * The stub is inflated on the first call whether isShow is true or false, and the refresh and
     * back listeners are attached then. Later calls only change visibility and the mIsError flag.
     */
    public void showErrorPage(boolean isShow) {
        mPageState.mIsError = isShow;
        if (mErrorPageView == null) {
            mStubErrorPageView.inflate();
            mErrorPageView = findViewById(R.id.result_error_layout);
            mErrorPageView.findViewById(R.id.btn_refresh).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            if (backListener != null)
                mErrorPageView.findViewById(R.id.btn_back).setOnClickListener(backListener);
        }

        if (isShow)
            mErrorPageView.setVisibility(View.VISIBLE);
        else
            mErrorPageView.setVisibility(View.GONE);
    }

    /**
     * Needs showErrorPage to have run at least once, because mErrorPageView is only created there.
     */
    public boolean IsErrorShow() {
        return mErrorPageView.getVisibility() == View.VISIBLE;
    }

    public void drawContent(Canvas c) {
        draw(c);
    }

    /**
     * A javascript: URL runs script in the current page and does not navigate, so the loading view
     * is shown only for other URLs.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {

        if (mWebview != null) {
            LogUtils.i("loadUrl...url=" + url);
            mWebview.loadUrl(url, additionalHttpHeaders);
        }
        if (mLoadingView != null && !URLUtil.isJavaScriptUrl(url))
            mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the header variant: the loading view is shown unless the URL is a javascript: URL.
     */
    public void loadUrl(String url) {

        if (mWebview != null) {
            LogUtils.i("loadUrl...url=" + url);
            mWebview.loadUrl(url);
        }
        if (mLoadingView != null && !URLUtil.isJavaScriptUrl(url))
            mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns JavaScript off on the shared settings and never turns it back on, so later loadUrl
     * calls also run without script until something re-enables it. The loading view is left
     * untouched.
     */
    public void safeLoadUrl(String url) {
        if (mWebview != null) {
            mWebview.getSettings().setJavaScriptEnabled(false);
            LogUtils.i("safeLoadUrl...url=" + url);
            mWebview.loadUrl(url);
        }
    }

    public PageState getPageState() {
        return mPageState;
    }

    /**
     * Passing true only looks up the loading view and does not show it; loadUrl and
     * ShowLoadingView make it visible later. Passing false hides it if it was found.
     */
    public void setLoadingViewShow(boolean stats) {
        if (stats) {
            if (mLoadingView == null)
                mLoadingView = this.findViewById(R.id.loading_view);
        } else {
            if (mLoadingView != null)
                mLoadingView.setVisibility(View.GONE);
        }
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void cleanPopView() {
        if (mDownloadAnimView != null)
            mDownloadAnimView.setVisibility(View.GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Hides the download prompt before the base class handles the new configuration. On the
        // first call this also inflates the download stub.
        showDownloadView(false);
        super.onConfigurationChanged(newConfig);
    }

    @SuppressWarnings("deprecation")
    public void setScrollBarShow(boolean status) {
        if (mWebview != null)
            mWebview.setVerticalScrollBarEnabled(status);
        if (mWebview != null)
            mWebview.setHorizontalScrollBarEnabled(status);
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (mWebview != null)
            mWebview.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        if (mWebview != null)
            mWebview.setWebViewClient(client);
    }

    /**
     * clearCache(true) also deletes the WebView's disk cache files, unlike clearCache() below,
     * which passes false and clears only the in-memory cache plus form data.
     */
    public void clearAllLayer() {
        if (mWebview != null)
            mWebview.removeAllViews();
        if (mWebview != null)
            mWebview.clearView();
        if (mWebview != null)
            mWebview.clearDisappearingChildren();
        if (mWebview != null)
            mWebview.clearHistory();
        if (mWebview != null)
            mWebview.clearCache(true);
    }

    public void clearCache() {
        if (mWebview != null)
            mWebview.clearCache(false);
        if (mWebview != null)
            mWebview.clearFormData();
    }

    /**
     * Setting mIsCleanHistory makes canGoBack return false from then on, since nothing shown
     * resets the flag.
     */
    public void clearHistory() {
        if (mWebview != null) {
            mWebview.clearHistory();
            mPageState.mIsCleanHistory = true;
        }
        cleanPopView();
    }

    public void setDownloadListener(DownloadListener l) {
        if (mWebview != null)
            mWebview.setDownloadListener(l);
    }

    public void stopLoading() {
        if (mWebview != null) {
            mWebview.stopLoading();

        }
    }

    /**
     * Reloads by loading the current URL again through the inner WebView, so the wrapper's loading
     * view is not shown.
     */
    public void reload() {
        if (mWebview != null)
            mWebview.loadUrl(mWebview.getUrl());
    }

    public Bitmap getFavicon() {
        return mWebview != null ? mWebview.getFavicon() : null;
    }

    public String getTitle() {
        return mWebview != null ? mWebview.getTitle() : "";
    }

    public String getOriginalUrl() {
        return mWebview != null ? mWebview.getOriginalUrl() : "";
    }

    public String getUrl() {
        return mWebview != null ? mWebview.getUrl() : "";
    }

    /**
     * Loads about:blank, an entry that CheckGoBackUrl treats as skippable, and hides the loading
     * indicator.
     */
    public void clearView() {
        if (mWebview != null) {
            mWebview.loadUrl("about:blank");
        }
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    public void goForward() {
        if (mWebview != null) {
            mWebview.goForward();

        }
    }

    /**
     * Steps back one entry, or two when the previous entry is flagged by CheckGoBackUrl. Example:
     * history [A, about:blank, B] at index 2: entry 1 is about:blank, so backvalue is -2 and the
     * view lands on A. Any exception while reading the previous entry is logged and no navigation
     * happens.
     */
    public void goBack() {
        if (mWebview != null) {
            WebBackForwardList mWebBackForwardList = mWebview.copyBackForwardList();
            if (mWebBackForwardList != null && mWebBackForwardList.getSize() >= 1) {
                try {
                    int backvalue = -1;
                    int curItem = mWebBackForwardList.getCurrentIndex();
                    String url = mWebBackForwardList.getItemAtIndex(curItem - 1).getUrl();
                    if (CheckGoBackUrl(url))
                        backvalue = -2;
                    mWebview.goBackOrForward(backvalue);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Loads the app's bundled index page from UrlConfig rather than a remote address.
     */
    public void goHome() {
        if (mWebview != null)
            mWebview.loadUrl(UrlConfig.APP_INDEX_ASSET_URL);
    }

    public boolean canGoForward() {
        return mWebview != null ? mWebview.canGoForward() : false;
    }

    /**
     * Returns true for non-empty URLs that start with QIHOO_PRINT_POINT_PREFIX or equal
     * about:blank, ignoring case. Both goBack and canGoBack skip such entries.
     */
    public boolean CheckGoBackUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith(QIHOO_PRINT_POINT_PREFIX) || url.equalsIgnoreCase("about:blank"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns false once history has been cleared. At index 1 it returns false when entry 0 is
     * flagged, because going back would land only on that skipped page. Example: [about:blank, A]
     * at index 1 gives false, while [A, B] gives the WebView's own answer.
     */
    public boolean canGoBack() {
        boolean bRet = false;
        if (mWebview != null) {
            if (!mPageState.mIsCleanHistory) {
                WebBackForwardList mWebBackForwardList = mWebview.copyBackForwardList();
                if (mWebBackForwardList == null) {
                    return mWebview.canGoBack();
                }
                // At any index other than 1 the decision goes straight to WebView.canGoBack. The
                // flagged-entry check only covers the case where the single earlier entry would be
                // the target.
                if (mWebBackForwardList.getCurrentIndex() != 1) {
                    bRet = mWebview.canGoBack();
                } else {
                    try {
                        String url = mWebBackForwardList.getItemAtIndex(0).getUrl();
                        if (CheckGoBackUrl(url))
                            return bRet;
                    } catch (Exception e) {
                        LogUtils.e(e);
                        return bRet;
                    }
                    bRet = mWebview.canGoBack();
                }
            }
        }
        return bRet;
    }

    public boolean canScrollLeft() {
        return mWebview != null ? mWebview.canScrollLeft() : false;
    }

    public boolean isEqualView(WebView webView) {
        return mWebview != null ? mWebview.equals(webView) : false;
    }

    public VideoEnabledWebView getWebview() {
        return mWebview;
    }

    public void setReadMode(ReadMode readMode) {

    }

    public void loadReadModeCss() {
    }

    /**
     * Whether to resume flash webpage
     * @param status
     */
    public void setPluginPlay(boolean status) {
        String play = "onResume";
        if (!status)
            play = "onPause";
        try {
            if (mWebview != null){
                Method method = mWebview.getClass().getMethod(play);
                method.invoke(mWebview, (Object[]) null);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Snapshot pair owned by showCacheView and unShowCacheView; mCacheBitmap is recycled and
     * nulled before a new one is made.
     */
    private ImageView mCacheImageView;
    private Bitmap mCacheBitmap;

    /**
     * Releases the previous snapshot, then draws this whole frame into a bitmap the size of the
     * WebView and shows it on top. If the WebView has zero width or height, createBitmap throws
     * IllegalArgumentException and the image view is hidden again.
     */
    public void showCacheView() {
        if (mWebview != null) {
            unShowCacheView();
            mCacheImageView.setVisibility(View.VISIBLE);
            try {
                mCacheBitmap = Bitmap.createBitmap(mWebview.getWidth(), mWebview.getHeight(), Bitmap.Config.ARGB_8888);
                draw(new Canvas(mCacheBitmap));
                mCacheImageView.setImageBitmap(mCacheBitmap);
            } catch (Exception e) {
                mCacheImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detaches the bitmap from the ImageView before recycling it, so the view never tries to draw
     * a recycled bitmap.
     */
    public void unShowCacheView() {
        mCacheImageView.setVisibility(View.GONE);
        mCacheImageView.setImageBitmap(null);
        if (mCacheBitmap != null && !mCacheBitmap.isRecycled()) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
    }

    /**
     * Inflates the stub only once, while it still has a parent. With show true, the view becomes
     * visible and a tap hides it and opens DownloadActivity. With false it is hidden if it exists.
     */
    public void showDownloadView(boolean show) {
        if (mDownloadAnimView == null && mStubEndView.getParent() != null) {
            mStubEndView.inflate();
            mDownloadAnimView = (DownloadAnimView) findViewById(R.id.download_view);
        }
        if (show) {
            mDownloadAnimView.setVisibility(View.VISIBLE);
            mDownloadAnimView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDownloadAnimView.setVisibility(View.GONE);
                    new ActivityBuilder(getContext()).setTargetClass(DownloadActivity.class).start();
                }
            });
        } else if (mDownloadAnimView != null) {
            mDownloadAnimView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unregisters from the update manager first, so a later update() post finds getWebview() null
     * and does nothing. The WebView is then cleared and destroyed, and its reference is nulled so
     * every null-guarded method becomes a no-op. System.gc() is only a request to the runtime.
     */
    public void destory() {
        removeAllViews();
        LocalAppUpdateManager.getInstance().removeObserver(this);
        if (mWebview != null) {
            mWebview.destroyDrawingCache();
            mWebview.removeAllViews();
            mWebview.clearView();
            mWebview.clearCache(true);
            mWebview.destroy();
            mWebview = null;
        }
        mDownloadAnimView = null;
        mErrorPageView = null;
        System.gc();
    }

    /**
     * Stored for showErrorPage, which reads it only when it first inflates the error page.
     */
    public void setErrorBackListener(OnClickListener l) {
        backListener = l;
    }

    /**
     * May be called off the main thread, so the JS update is posted to the main looper, where
     * WebView calls must run. An empty info string is ignored, and the WebView is read inside
     * run() so a destroyed view is skipped.
     */
    @Override
    public void update(LoacalAppUpdateObservable observable, Object... arg) {
        if (observable instanceof LocalAppUpdateManager) {
            LocalAppUpdateManager manager = (LocalAppUpdateManager) observable;
            final String localAppInfos = manager.getLocalAppInfos();
            if (!TextUtils.isEmpty(localAppInfos)) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoEnabledWebView webview = getWebview();
                        if (webview != null)
                            webview.reAddJsString(InjectJsType.LocalAppInfo.getJsName(), localAppInfos);
                    }
                });
            }
        }
    }

}
