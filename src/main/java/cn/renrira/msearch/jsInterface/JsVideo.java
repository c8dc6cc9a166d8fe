/*
 * Bridge that lets a page hand a video URL and cover image to the video plugin, along with the
 * WebView it was injected into.
 */
package cn.renrira.msearch.jsInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.renrira.msearch.video.VideoPluginManager;
import cn.renrira.msearchpublic.util.AdaptationUtil;

public class JsVideo extends JsInterface {

	public static final String JS_OBJ_NAME = "qihoo_video_js_obj";
	
	private WebView mWebView;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
	}

	@Override
	public void setWebview(WebView webview) {
		super.setWebview(webview);
		mWebView = webview;
	}

	@JavascriptInterface
	public void playVideo(String videoUrl, String videoImage) {
		VideoPluginManager.getInstance().hitVideoPlugin(videoUrl, videoImage, mWebView);
	}

	@Override
	public boolean canInject() {
		return AdaptationUtil.isVideoPluginSupport();
	}
}
