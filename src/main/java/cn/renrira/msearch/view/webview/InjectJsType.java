/*
 * Lists named JavaScript snippets and injects them all into a custom web view. Each constant holds
 * a name plus either a fixed script or the name of a static JavascriptInject method that builds
 * the script at injection time. InjectAllType walks the constants in declaration order and passes
 * each name and script to the web view's AddJavaScriptString. The setters change shared enum
 * constants, so any change applies to every later injection in the process.
 */
package cn.renrira.msearch.view.webview;

import android.webkit.WebView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.jump.JavascriptInject;
import cn.renrira.msearchpublic.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import webview._webview;

/**
 * 注入webview的js类型
 */
public enum InjectJsType {
    /**
     * This script text is computed once, when the enum class is first loaded. It keeps that value
     * unless setJsString replaces it.
     */
    ValidToke("valiadToke", JavascriptInject.GetValidToken(), null),
    /**
     * Also evaluated at class load, so the application singleton must already exist when this enum
     * is first used.
     */
    NovelToke("novelToken", JavascriptInject.GetNovelToken(QihooApplication.getInstance()), null),
    /**
     * The empty script is never injected. Because a method name is set, InjectAllType calls that
     * no-argument static method through reflection on every injection, so the script reflects
     * state at that moment.
     */
    LocalAppInfo("localAppInfo", "", "GetLocalAppInject"),
    /**
     * Self-starting script that polls every 800 ms for known page banners and overlays. Each tick
     * stops further polling once the document is complete or 5000 ms have passed since start. It
     * then checks the page URL against a list of substrings, and the first match removes an
     * element by id or class, or dispatches a synthetic click on a close control, and returns.
     * Removing or clicking an element also stops the polling. Try blocks around some page-specific
     * calls keep a missing element from aborting the tick.
     */
    AdRemove("adRomove",
            "javascript:(function(){dateTime=new Date().getTime();init_qihoo_ad();sh=setInterval(qihoo_ad.remove_ad,800);})();var qihoo_ad;var sh;var dateTime;var timeOut=5000;function init_qihoo_ad(){var QihooAd={createNew:function(){var qihoo_ad={};return qihoo_ad;}};qihoo_ad=QihooAd.createNew();qihoo_ad.remove_ad=function remove_ad(){if(document.readyState.match('complete')){qihoo_ad.remove_sh();if(document.URL.indexOf('m.mogujie')>=0){setTimeout(function(){qihoo_ad.remove_by_click_class('app-close');},1000);return;}}if(new Date().getTime()-dateTime>=timeOut){qihoo_ad.remove_sh();}if(document.URL.indexOf('alipay.com/appIndex.htm?continue')>0){var io=new AI.ajax('/home/clientDownloadSpread.json',{type:'POST'});io.send();$('#J-advertise').hide('3000');qihoo_ad.remove_sh();}if(document.URL.indexOf('mail.qq.com')>=0){try{qihoo_ad.remove_class('top_announce');}catch(err){}try{document.getElementsByClassName('spread_conti')[0].childNodes[1].click()}catch(err){}}if(document.URL.indexOf('m.v.360.cn')>=0){var element=document.getElementsByClassName('btn cancel-btn')[0];if(element!=null){qihoo_ad.click_event(element);}return;}if(document.URL.indexOf('m.baidu.com/s')>=0){var e=document.getElementById('openapp').parentElement;if(e!=null){e.parentElement.removeChild(e);}return;}if(document.URL.indexOf('m.qiushibaike.com')>=0){qihoo_ad.remove_id('cproIframe1Wrap');return;}if(document.URL.indexOf('m.pps.tv')>=0){var element=document.getElementsByClassName('skip-btn')[0];if(element!=null){qihoo_ad.click_event(element);}return;}if(document.URL.indexOf('m.pm2d5')>=0){qihoo_ad.remove_id('google_ads_frame1_anchor');return;}if(document.URL.indexOf('budejie.com')>=0){qihoo_ad.remove_class('client_comment');return;}if(document.URL.indexOf('m.kelepuzi')>=0){qihoo_ad.remove_id('google_afmc_859806243');return;}if(document.URL.indexOf('m.yiche.com')>=0){qihoo_ad.remove_id('m_download_top');qihoo_ad.remove_by_click_id('close');return;}if(document.URL.indexOf('page.yicha.cn')>=0){qihoo_ad.remove_id('bdAd');return;}if(document.URL.indexOf('pt.3g.qq.com')>=0||document.URL.indexOf('m.qzone')>=0){qihoo_ad.remove_id('layer_down');return;}if(document.URL.indexOf('m.58')>=0){qihoo_ad.remove_id('index_down_div');return;}if(document.URL.indexOf('m.meishij')>=0){qihoo_ad.remove_by_click_id('mad1_close');return;}if(document.URL.indexOf('m.ctrip.com')>=0){qihoo_ad.remove_class('jsmodule');return;}if(document.URL.indexOf('m.douguo')>=0){qihoo_ad.remove_id('topBan');return;}if(document.URL.indexOf('m.dianping')>=0){qihoo_ad.remove_by_click_id('J_close');return;}if(document.URL.indexOf('touch.qunar')>=0){qihoo_ad.remove_class('qn_download');return;}if(document.URL.indexOf('ganji')>=0){appclientClick();return;}if(document.URL.indexOf('m.vancl.com')>=0){qihoo_ad.remove_by_click_class('appClose');return;}if(document.URL.indexOf('m.baidu.com/img')>=0){return;}if(document.URL.indexOf('m.toacx')>=0){qihoo_ad.remove_class('topic');return;}if(document.URL.indexOf('i.meituan')>=0){qihoo_ad.remove_id('common-banner');return;}if(document.URL.indexOf('wap.meilishuo')>=0){Message.close();return;}if(document.URL.indexOf('m.dangdang')>=0){$('.header').hide();return;}if(document.URL.indexOf('ju.m.taobao')>=0){qihoo_ad.remove_by_click_id('action_20130313_close');return;}if(document.URL.indexOf('m.taobao.com')>=0){qihoo_ad.remove_by_click_id('smartAd-close');return;}if(document.URL.indexOf('m.yihaodian')>=0){qihoo_ad.remove_class('idxDownTip');return;}if(document.URL.indexOf('co.koudai')>=0){qihoo_ad.remove_by_click_class('close');return;}if(document.URL.indexOf('m.360buy')>=0||document.URL.indexOf('m.jd.com')>=0){qihoo_ad.remove_by_click_class('div_banner_close');return;}if(document.URL.indexOf('m.letv')>=0){qihoo_ad.remove_by_click_id('ads-btn');return;}if(document.URL.indexOf('m.iqiyi')>=0){var element=document.getElementById('popflowclose');if(element!=null){qihoo_ad.click_event(element);}return;}if(document.URL.indexOf('m.kuwo')>=0){qihoo_ad.remove_id('tanchuang');return;}if(document.URL.indexOf('music.baidu')>=0){qihoo_ad.remove_id('guide');qihoo_ad.remove_class('swipe');return;}if(document.URL.indexOf('m.tudou')>=0){qihoo_ad.remove_by_click_class('circle');return;}if(document.URL.indexOf('m.tv.sohu')>=0){qihoo_ad.remove_id('tip');return;}if(document.URL.indexOf('m.youku')>=0){qihoo_ad.remove_by_click_class('circle');return;}if(document.URL.indexOf('map.baidu.com')>=0){qihoo_ad.remove_by_click_class('banner-close-icon');return;}if(document.URL.indexOf('pptv.com')>=0){closead_289310();return;}if(document.URL.indexOf('baidu')>=0){this.remove_ad_baidu();return;};if(document.URL.indexOf('3g.sina.com.cn')>=0){try{clsBanner();qihoo_ad.remove_id('banner_top');}catch(e){}return;};if(document.URL.indexOf('m.sohu.com')>=0||document.URL.indexOf('360.shupeng.com')>=0){this.remove_by_click_class('close');qihoo_ad.remove_class('AD_ACT');qihoo_ad.remove_id('notice');return;};if(document.URL.indexOf('http://m.tmall.com/')>=0){try{var d=new Date();var nowDay=d.getFullYear()+''+(d.getMonth()+1)+''+d.getDate();localStorage.setItem('first_enter_flag',nowDay);document.getElementById('action_20130107').style.display='none';qihoo_ad.remove_id('action_20130107');}catch(e){};return;};if(document.URL.indexOf('http://book.easou.com/')>=0){var e=document.getElementsByClassName('delete')[0];this.click_event(e);qihoo_ad.remove_class('ad');return;};if(document.URL.indexOf('http://ti.3g.qq.com/')>=0){this.remove_by_click_class('wb-clientclose t_bt_close t_listen_class');qihoo_ad.remove_class('wb-client-download');qihoo_ad.remove_class('t_ad ad-tips');return;};if(document.URL.indexOf('http://wap.alipay.com/')>=0){var io=new AI.ajax('/home/clientDownloadSpread.json',{type:'POST'});io.send();ad=document.getElementById('J-advertise');ad.parentElement.removeChild(ad);qihoo_ad.remove_id('J-advertise');return;};if(document.URL.indexOf('http://m.suning.com/')>=0){setTimeout(function(){qihoo_ad.remove_class('appdownload w');},2000);return;};if(document.URL.indexOf('3g.cn')>=0){this.remove_by_click_id('adFlowImg-close');qihoo_ad.remove_id('adFlowSwitch');return;};};qihoo_ad.remove_ad_baidu=function remove_ad_baidu(){if(document.URL.indexOf('wapp.baidu.com')>=0){return this.remove_by_click_class('btn_close');};if(document.URL.indexOf('m.baidu.com/news')>=0){try{this.remove_by_click_class('index-ad-close');var e1=document.getElementById('index_view_topad');if(e1!=null&&e1.children[0]&&e1.children[0].children[0]){this.click_event(e1.children[0].children[0]);};var e2=document.getElementById('page_view_btmad');if(e2!=null&&e2.children[0]&&e2.children[0].children[1]){var evt=document.createEvent('MouseEvents');evt.initEvent('click',true,true);app.helper.closeADBanner(e2.children[0].children[1],evt);};qihoo_ad.remove_id('index-ad-close');qihoo_ad.remove_id('page_view_btmad');}catch(e){}return;};};qihoo_ad.remove_by_click_class=function remove_by_click_class(class_name){var elements=document.getElementsByClassName(class_name);if(elements.length>0&&elements[0]!=null){this.click_event(elements[0]);};};qihoo_ad.remove_by_click_id=function remove_by_click_id(id_name){var element=document.getElementById(id_name);if(element!=null){this.click_event(element);};};qihoo_ad.click_event=function click_event(element){if(element!=null){var evt=document.createEvent('MouseEvents');evt.initEvent('click',true,true);element.dispatchEvent(evt);this.remove_sh();};};qihoo_ad.remove_class=function remove_class(class_name){var elements=document.getElementsByClassName(class_name);if(elements.length>0){for(var i=0;i<elements.length;){this.remove_element(elements[i]);};};};qihoo_ad.remove_id=function remove_id(id_name){var element=document.getElementById(id_name);this.remove_element(element);};qihoo_ad.remove_element=function remove_element(element){if(element!=null&&element.parentElement!=null){element.parentElement.removeChild(element);this.remove_sh();};};qihoo_ad.remove_sh=function remove_sh(){clearInterval(sh);}};", null),
    /**
     * Replaces navigator.geolocation.getCurrentPosition with a function that calls success at
     * once. It reads latitude, longitude, altitude and accuracy from getters on a page-global
     * object named position. The failure callback and options are ignored, and the call throws
     * inside the page if that object does not exist.
     */
    Location("locatoin",
            "javascript:navigator.geolocation.getCurrentPosition=function getPosition(success, failed, option){"
                    + "success({coords:{latitude:position.getLatitude(),"
                    + "longitude:position.getLongitude(),altitude:position.getAltitude(),"
                    + "accuracy:position.getAccuracy()}});}", null);

    /**
     * Key handed to AddJavaScriptString together with the script.
     */
    private String jsName;
    /**
     * Fixed script text, used only when method is null.
     */
    private String jsString;
    /**
     * When set, this must name a public static no-argument method of JavascriptInject that returns
     * a String.
     */
    private String method;   //需要回调的字段，默认无需回调

    InjectJsType(String name, String jsString, String method) {
        this.jsName = name;
        this.jsString = jsString;
        this.method = method;
    }

    /**
     * Does nothing for null or for a WebView that is not a _webview. A constant whose reflective
     * lookup or call fails is logged and skipped, and the loop goes on with the rest. A method
     * that returns a non-String throws an uncaught ClassCastException, which ends the loop.
     */
    public static void InjectAllType(WebView inject_web) {
        if (inject_web != null) {
            if (inject_web instanceof _webview) {
                _webview current_refresh_web = (_webview) inject_web;
                for (InjectJsType type : InjectJsType.values()) {
                    if (type.getMethod() != null) {
                        try {
                            // getMethod sees only public methods, including inherited ones, and
                            // throws instead of returning null when none match.
                            Method method = JavascriptInject.class.getMethod(type.getMethod());
                            if (method != null) {
                                // A null receiver works only because the target method is static.
                                String returnString = (String) method.invoke(null);
                                current_refresh_web.AddJavaScriptString(type.jsName, returnString);
                            }
                        } catch (NoSuchMethodException e) {
                            LogUtils.e(e);
                        } catch (InvocationTargetException e) {
                            LogUtils.e(e);
                        } catch (IllegalAccessException e) {
                            LogUtils.e(e);
                        }
                    } else {
                        current_refresh_web.AddJavaScriptString(type.jsName, type.jsString);
                    }
                }
            }
        }
    }

    public String getJsName() {
        return jsName;
    }

    /**
     * Enum constants are single shared instances, so this renames the key for every later
     * injection in the process.
     */
    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public String getJsString() {
        return jsString;
    }

    /**
     * Has no effect on constants whose method is set, because those take their script from the
     * reflective call.
     */
    public void setJsString(String jsString) {
        this.jsString = jsString;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

}
