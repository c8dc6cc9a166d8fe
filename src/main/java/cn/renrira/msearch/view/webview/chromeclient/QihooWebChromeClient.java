/*
 * Connects a browser web view to the app's UI manager. It handles progress, titles, file choosing,
 * full-screen video, JavaScript dialogs, geolocation prompts and cache quota, and mostly passes
 * each one to the manager or shows it as an app dialog. isCountUrl filters out progress for some
 * URLs before it reaches the manager. Console messages that carry the app token and a scheme
 * prefix go to an OpenAppUtils instance, whose listener falls back to loading a web URL, or asks
 * before loading an alternate URL. The class also holds, as a javascript: URL string, a script
 * that checks the page every 800 ms and removes or clicks elements chosen by the page URL; its
 * timer stops when the page is complete, after 5000 ms, or once something is removed or clicked.
 */
package cn.renrira.msearch.view.webview.chromeclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch.jump.NativeAppUtil;
import cn.renrira.msearch.jump.OpenAppUtils;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.util.LogUtils;

import webview._chromewebclient;

public class QihooWebChromeClient extends _chromewebclient {
	/**
	 * Shared with subclasses. Page state, the loading view and fallback URL loads all go through
	 * this view.
	 */
	protected BrowserWebView mBrowserWebView;
	/**
	 * Receives progress, visit history, query words and the upload callback; onProgressChanged
	 * checks it for null before use.
	 */
	protected UIManager mUiManager;
	/**
	 * Parses console messages that ask to open a native app. It is created once per client, and
	 * its listener is set in the constructor.
	 */
	private OpenAppUtils mOpenApp;

	// 编辑技巧
	// \ 转为 \\
	// " 转为 \"
	// ' 转为 \'
	protected static final String AD_REMOVE_JS = "javascript:(function(){dateTime=new Date().getTime();init_qihoo_ad();sh=setInterval(qihoo_ad.remove_ad,800);})();var qihoo_ad;var sh;var dateTime;var timeOut=5000;function init_qihoo_ad(){var QihooAd={createNew:function(){var qihoo_ad={};return qihoo_ad;}};qihoo_ad=QihooAd.createNew();qihoo_ad.remove_ad=function remove_ad(){if(document.readyState.match('complete')){qihoo_ad.remove_sh();if(document.URL.indexOf('m.mogujie')>=0){setTimeout(function(){qihoo_ad.remove_by_click_class('app-close');},1000);return;}}if(new Date().getTime()-dateTime>=timeOut){qihoo_ad.remove_sh();}if(document.URL.indexOf('alipay.com/appIndex.htm?continue')>0){var io=new AI.ajax('/home/clientDownloadSpread.json',{type:'POST'});io.send();$('#J-advertise').hide('3000');qihoo_ad.remove_sh();}if(document.URL.indexOf('mail.qq.com')>=0){try{qihoo_ad.remove_class('top_announce');}catch(err){}try{document.getElementsByClassName('spread_conti')[0].childNodes[1].click()}catch(err){}}if(document.URL.indexOf('m.v.360.cn')>=0){var element=document.getElementsByClassName('btn cancel-btn')[0];if(element!=null){qihoo_ad.click_event(element);}return;}if(document.URL.indexOf('m.baidu.com/s')>=0){var e=document.getElementById('openapp').parentElement;if(e!=null){e.parentElement.removeChild(e);}return;}if(document.URL.indexOf('m.qiushibaike.com')>=0){qihoo_ad.remove_id('cproIframe1Wrap');return;}if(document.URL.indexOf('m.pps.tv')>=0){var element=document.getElementsByClassName('skip-btn')[0];if(element!=null){qihoo_ad.click_event(element);}return;}if(document.URL.indexOf('m.pm2d5')>=0){qihoo_ad.remove_id('google_ads_frame1_anchor');return;}if(document.URL.indexOf('budejie.com')>=0){qihoo_ad.remove_class('client_comment');return;}if(document.URL.indexOf('m.kelepuzi')>=0){qihoo_ad.remove_id('google_afmc_859806243');return;}if(document.URL.indexOf('m.yiche.com')>=0){qihoo_ad.remove_id('m_download_top');qihoo_ad.remove_by_click_id('close');return;}if(document.URL.indexOf('page.yicha.cn')>=0){qihoo_ad.remove_id('bdAd');return;}if(document.URL.indexOf('pt.3g.qq.com')>=0||document.URL.indexOf('m.qzone')>=0){qihoo_ad.remove_id('layer_down');return;}if(document.URL.indexOf('m.58')>=0){qihoo_ad.remove_id('index_down_div');return;}if(document.URL.indexOf('m.meishij')>=0){qihoo_ad.remove_by_click_id('mad1_close');return;}if(document.URL.indexOf('m.ctrip.com')>=0){qihoo_ad.remove_class('jsmodule');return;}if(document.URL.indexOf('m.douguo')>=0){qihoo_ad.remove_id('topBan');return;}if(document.URL.indexOf('m.dianping')>=0){qihoo_ad.remove_by_click_id('J_close');return;}if(document.URL.indexOf('touch.qunar')>=0){qihoo_ad.remove_class('qn_download');return;}if(document.URL.indexOf('ganji')>=0){appclientClick();return;}if(document.URL.indexOf('m.vancl.com')>=0){qihoo_ad.remove_by_click_class('appClose');return;}if(document.URL.indexOf('m.baidu.com/img')>=0){return;}if(document.URL.indexOf('m.toacx')>=0){qihoo_ad.remove_class('topic');return;}if(document.URL.indexOf('i.meituan')>=0){qihoo_ad.remove_id('common-banner');return;}if(document.URL.indexOf('wap.meilishuo')>=0){Message.close();return;}if(document.URL.indexOf('m.dangdang')>=0){$('.header').hide();return;}if(document.URL.indexOf('ju.m.taobao')>=0){qihoo_ad.remove_by_click_id('action_20130313_close');return;}if(document.URL.indexOf('m.taobao.com')>=0){qihoo_ad.remove_by_click_id('smartAd-close');return;}if(document.URL.indexOf('m.yihaodian')>=0){qihoo_ad.remove_class('idxDownTip');return;}if(document.URL.indexOf('co.koudai')>=0){qihoo_ad.remove_by_click_class('close');return;}if(document.URL.indexOf('m.360buy')>=0||document.URL.indexOf('m.jd.com')>=0){qihoo_ad.remove_by_click_class('div_banner_close');return;}if(document.URL.indexOf('m.letv')>=0){qihoo_ad.remove_by_click_id('ads-btn');return;}if(document.URL.indexOf('m.iqiyi')>=0){var element=document.getElementById('popflowclose');if(element!=null){qihoo_ad.click_event(element);}return;}if(document.URL.indexOf('m.kuwo')>=0){qihoo_ad.remove_id('tanchuang');return;}if(document.URL.indexOf('music.baidu')>=0){qihoo_ad.remove_id('guide');qihoo_ad.remove_class('swipe');return;}if(document.URL.indexOf('m.tudou')>=0){qihoo_ad.remove_by_click_class('circle');return;}if(document.URL.indexOf('m.tv.sohu')>=0){qihoo_ad.remove_id('tip');return;}if(document.URL.indexOf('m.youku')>=0){qihoo_ad.remove_by_click_class('circle');return;}if(document.URL.indexOf('map.baidu.com')>=0){qihoo_ad.remove_by_click_class('banner-close-icon');return;}if(document.URL.indexOf('pptv.com')>=0){closead_289310();return;}if(document.URL.indexOf('baidu')>=0){this.remove_ad_baidu();return;};if(document.URL.indexOf('3g.sina.com.cn')>=0){try{clsBanner();qihoo_ad.remove_id('banner_top');}catch(e){}return;};if(document.URL.indexOf('m.sohu.com')>=0||document.URL.indexOf('360.shupeng.com')>=0){this.remove_by_click_class('close');qihoo_ad.remove_class('AD_ACT');qihoo_ad.remove_id('notice');return;};if(document.URL.indexOf('http://m.tmall.com/')>=0){try{var d=new Date();var nowDay=d.getFullYear()+''+(d.getMonth()+1)+''+d.getDate();localStorage.setItem('first_enter_flag',nowDay);document.getElementById('action_20130107').style.display='none';qihoo_ad.remove_id('action_20130107');}catch(e){};return;};if(document.URL.indexOf('http://book.easou.com/')>=0){var e=document.getElementsByClassName('delete')[0];this.click_event(e);qihoo_ad.remove_class('ad');return;};if(document.URL.indexOf('http://ti.3g.qq.com/')>=0){this.remove_by_click_class('wb-clientclose t_bt_close t_listen_class');qihoo_ad.remove_class('wb-client-download');qihoo_ad.remove_class('t_ad ad-tips');return;};if(document.URL.indexOf('http://wap.alipay.com/')>=0){var io=new AI.ajax('/home/clientDownloadSpread.json',{type:'POST'});io.send();ad=document.getElementById('J-advertise');ad.parentElement.removeChild(ad);qihoo_ad.remove_id('J-advertise');return;};if(document.URL.indexOf('http://m.suning.com/')>=0){setTimeout(function(){qihoo_ad.remove_class('appdownload w');},2000);return;};if(document.URL.indexOf('3g.cn')>=0){this.remove_by_click_id('adFlowImg-close');qihoo_ad.remove_id('adFlowSwitch');return;};};qihoo_ad.remove_ad_baidu=function remove_ad_baidu(){if(document.URL.indexOf('wapp.baidu.com')>=0){return this.remove_by_click_class('btn_close');};if(document.URL.indexOf('m.baidu.com/news')>=0){try{this.remove_by_click_class('index-ad-close');var e1=document.getElementById('index_view_topad');if(e1!=null&&e1.children[0]&&e1.children[0].children[0]){this.click_event(e1.children[0].children[0]);};var e2=document.getElementById('page_view_btmad');if(e2!=null&&e2.children[0]&&e2.children[0].children[1]){var evt=document.createEvent('MouseEvents');evt.initEvent('click',true,true);app.helper.closeADBanner(e2.children[0].children[1],evt);};qihoo_ad.remove_id('index-ad-close');qihoo_ad.remove_id('page_view_btmad');}catch(e){}return;};};qihoo_ad.remove_by_click_class=function remove_by_click_class(class_name){var elements=document.getElementsByClassName(class_name);if(elements.length>0&&elements[0]!=null){this.click_event(elements[0]);};};qihoo_ad.remove_by_click_id=function remove_by_click_id(id_name){var element=document.getElementById(id_name);if(element!=null){this.click_event(element);};};qihoo_ad.click_event=function click_event(element){if(element!=null){var evt=document.createEvent('MouseEvents');evt.initEvent('click',true,true);element.dispatchEvent(evt);this.remove_sh();};};qihoo_ad.remove_class=function remove_class(class_name){var elements=document.getElementsByClassName(class_name);if(elements.length>0){for(var i=0;i<elements.length;){this.remove_element(elements[i]);};};};qihoo_ad.remove_id=function remove_id(id_name){var element=document.getElementById(id_name);this.remove_element(element);};qihoo_ad.remove_element=function remove_element(element){if(element!=null&&element.parentElement!=null){element.parentElement.removeChild(element);this.remove_sh();};};qihoo_ad.remove_sh=function remove_sh(){clearInterval(sh);}};";

	public QihooWebChromeClient(BrowserWebView webView, UIManager ui) {
		mBrowserWebView = webView;
		mUiManager = ui;
		mOpenApp = new OpenAppUtils();
		// The listener acts only when the target app is missing; the open and error callbacks do
		// nothing.
		mOpenApp.setOnOpenAppListener(new OpenAppUtils.OnOpenAppListener() {
			@Override
			public void onOpenApp() {
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onAppNotFound(final String web_url,
					final String leidian_url) {
				// A non-empty web URL is loaded at once. The alternate leidian_url is offered only
				// when the web URL is empty, and loads only after the user confirms. If both are
				// empty, nothing happens.
				if (!TextUtils.isEmpty(web_url)) {
					mBrowserWebView.loadUrl(web_url);
				} else if (TextUtils.isEmpty(web_url)
						&& !TextUtils.isEmpty(leidian_url)) {
					new QihooDialog.Builder(mUiManager.getMainActivity())
							.setTitle(R.string.alert)
							.setMessage(R.string.no_function_app_use_leidian_open)
							.setPositiveButton(R.string.ensure,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											mBrowserWebView.loadUrl(leidian_url);
										}
									})
							.setNegativeButton(R.string.cancel, null).show();
				}
			}
		});
	}
	
	/**
	 * Returns true when progress should not be reported: for a null view, an empty current URL, or
	 * a URL under one fixed prefix. For example, an ordinary page URL outside that prefix gives
	 * false, so its progress is forwarded.
	 */
	protected boolean isCountUrl(WebView webview){
		boolean result = true;
		if (webview != null) {
			String currentURL = webview.getUrl();
			if (TextUtils.isEmpty(currentURL)) {
				result = true;
			} else if (currentURL.startsWith("http://j.www.so.com/")) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	// 更改进度条
	@Override
	public void onProgressChanged(WebView webview, int newProgress) {
		super.onProgressChanged(webview, newProgress);
		// The superclass always gets the value. The manager gets it only for URLs that isCountUrl
		// does not flag, and only when a manager is set.
		if (!isCountUrl(webview)) {
			if (null != mUiManager) {
				// The client's own view is reported, not the view argument.
				mUiManager.onProgressChanged(mBrowserWebView, newProgress);
			}
		}
	}


	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (!TextUtils.isEmpty(message)) {
			LogUtils.d("message = " + message);
			// Both checks must pass: the message has to contain the current token and start with
			// the scheme prefix. Any other message is only logged, and every message still reaches
			// the superclass afterwards.
			if (message.contains(NativeAppUtil.getMseToken())
					&& message.startsWith("$web_app#scheme_url:")) {
				mOpenApp.onConsole(mUiManager.getMainActivity(), message);
			}
		}
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	// 锁定定位
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// The app setting decides each request. Passing false for retain means WebView does not
		// keep the answer beyond the current page.
		boolean ballow = Config.isShareLocation();
		callback.invoke(origin, ballow, false);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Doubles what the page needs and ignores the current quota; for example, 4 MB required
		// sets the quota to 8 MB.
		quotaUpdater.updateQuota(requiredStorage * 2);
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
		// The trimmed title and the view's current URL go into the page state before the history
		// write, because addVisitHistory is handed that state.
		String title_temp = title.trim();
		mBrowserWebView.getPageState().mTitle = title_temp;
		mBrowserWebView.getPageState().mUrl = view.getUrl();
		LogUtils.d("onReceiveTitle = " + title_temp);
		// Nothing is recorded in privacy mode, or when the manager or its history helper is
		// missing.
		if (!Config.isPrivacyMode() && null != mUiManager
				&& null != mUiManager.getSearchHistoryDBHelper()) {
			mUiManager.getSearchHistoryDBHelper().addVisitHistory(
					mBrowserWebView.getPageState(), view.getUrl());
		}
		String text = view.getUrl();
		// Query words are set only when the URL matches a search type; other pages do not call
		// SetqueryWords.
		SearchType si = SearchType.PatterUrlWithAllType(text);
		if (si != null && !TextUtils.isEmpty(text)) {
			mUiManager.SetqueryWords(text, si);
		}
	}

	// support File Upload
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		// The callback is stored on the manager before the chooser starts. The choice comes back
		// to the main activity's onActivityResult under request code 22222.
		mUiManager.setUploadMessage(uploadMsg);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		// acceptType is not used here; the chooser always asks for images.
		i.setType("image/*");
		mUiManager.getMainActivity().startActivityForResult(
				Intent.createChooser(i, mUiManager.getMainActivity().getString(
						R.string.choose_files_title)),
				22222);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		// The one-argument form passes an empty accept type, which the main form does not read.
		openFileChooser(uploadMsg, "");
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
		// capture is dropped, so all three forms end in the same chooser.
		openFileChooser(uploadMsg, acceptType);
	}

	// Support Video
	@Override
	public void onHideCustomView() {
		LogUtils.d("onHideCustomView");
		// The manager is told first, then the superclass.
		mUiManager.onHideCustomView();
		super.onHideCustomView();
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		LogUtils.d("onShowCustomView");
		// This form has no orientation, so a fixed portrait orientation is passed. The
		// superclass is still called afterwards.
		mUiManager.onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				callback);
		super.onShowCustomView(view, callback);
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
		LogUtils.d("onShowCustomView");
		// With a callback, the manager shows the view at the requested orientation and the
		// callback is then told the view is hidden. Without a callback, only the superclass
		// handles it.
		if (null != callback) {
			mUiManager.onShowCustomView(view, requestedOrientation, callback);
			callback.onCustomViewHidden();
		} else {
			super.onShowCustomView(view, requestedOrientation, callback);
		}
	}

	@Override
	public android.view.View getVideoLoadingProgressView() {
		// Returns a new, empty, full-size frame each time, so no loading indicator is drawn over
		// the video.
		FrameLayout frameLayout = new FrameLayout(mBrowserWebView.getContext());
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return frameLayout;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// Returning true tells WebView the app shows the alert itself, and the script waits until
		// result.confirm() runs.
		new QihooDialog.Builder(view.getContext())
				.setTitle(R.string.alert)
				.setMessage(message)
				.setPositiveButton(R.string.ensure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						result.confirm();
					}
				}).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// Returns true so WebView waits for this dialog. OK maps to confirm and Cancel maps to
		// cancel.
		new QihooDialog.Builder(view.getContext())
				.setTitle(R.string.alert)
				.setMessage(message)
				.setPositiveButton(R.string.ensure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						}).show();
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		// Only logs; the window is not closed here.
		LogUtils.d("onCloseWindow");
	}

}
