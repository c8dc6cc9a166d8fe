/*
 * Adds HTML5 video fullscreen handling to the browser's chrome client. onShowCustomView takes a
 * FrameLayout video view and records it with its callback. It hooks MediaPlayer listeners when the
 * focused child is a VideoView. For a SurfaceView it injects end-of-video script when JavaScript
 * is on. It then posts a fullscreen event and reports the play. onHideCustomView undoes this state
 * and posts the matching exit event. Playback completion, including a failed player whose error is
 * left unhandled, leads back to onHideCustomView.
 */
package cn.renrira.msearch.view.webview;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FullScreenEvent;
import cn.renrira.msearch.player.ReportReason;
import cn.renrira.msearch.player.VideoUrlUtils;
import cn.renrira.msearch.view.webview.chrome.BrowserChromeClient;

/**
 * 支持HTML5视频的WebChromeClient
 */
public final class VideoEnabledWebChromeClient extends BrowserChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private boolean fullscreen;
	/**
	 * Guards against re-entry if onCustomViewHidden calls back into onHideCustomView while it is
	 * running.
	 */
	private boolean hidingInProgress = false;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private VideoEnabledWebView webView;

	public VideoEnabledWebChromeClient(VideoEnabledWebView webView) {
		super(webView);
		this.webView = webView;
		this.fullscreen = false;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// Views that are not FrameLayouts are ignored entirely: no state change, event or report.
		if (view instanceof FrameLayout) {
			FrameLayout frameLayout = (FrameLayout) view;
			View focusedChild = frameLayout.getFocusedChild();
			this.fullscreen = true;
			this.fullscreenContainer = frameLayout;
			this.customViewCallback = callback;
			if (focusedChild instanceof VideoView) {
				// 注册播放事件
				VideoView videoView = (VideoView) focusedChild;
				videoView.setOnPreparedListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			} else if ((webView != null) && webView.getSettings().getJavaScriptEnabled()) {
				// SurfaceView播放时注入js，在视频播放结束时通知
				if (focusedChild instanceof SurfaceView) {
					// Attaches an 'ended' handler once per video element; the _last variable stops
					// duplicate listeners on re-injection. After 'ended' it waits 1000 ms and
					// calls notifyVideoEnd on the _VideoEnabledWebView object unless a 'play'
					// event came first.
					String js = "javascript:var _ytrp_html5_video_last;" + "var _ytrp_html5_video = document.getElementsByTagName('video')[0];" + "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {" + "_ytrp_html5_video_last = _ytrp_html5_video;" + "function _ytrp_html5_video_ended() {" + "var replayMark = false;" + "_ytrp_html5_video.addEventListener('play', function(){" + "replayMark = true;" + "});" + "setTimeout(function(){" + "if(!replayMark){" + "_VideoEnabledWebView.notifyVideoEnd();" + "}" + "}, 1000)" + "}" + "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);" + "}";
					webView.loadUrl(js);
				}
			}
			QEventBus.getEventBus().post(new FullScreenEvent(view, true));
			// Reached for every FrameLayout view, whatever its child type. webView must be
			// non-null here even though the branch above checks it.
			VideoUrlUtils.reportPlayFailure(webView.getUrl(), true, false, "", ReportReason.FULL_SCREEN);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		if (!hidingInProgress) {
			hidingInProgress = true;
			if (fullscreen) {
				// The callback is invoked only when its class name lacks ".chromium."; state is
				// cleared either way.
				if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
					customViewCallback.onCustomViewHidden();
				}
				this.fullscreen = false;
				this.customViewCallback = null;
				// Uses the container saved on show, so the exit event names the same view as the
				// entry event.
				QEventBus.getEventBus().post(new FullScreenEvent(fullscreenContainer, false));
			}
			hidingInProgress = false;
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated with no parent, so layout params from the root are not applied.
		return LayoutInflater.from(webView.getContext()).inflate(R.layout.video_loading_progress_view, null);
	}

	@Override
	public void onPrepared(MediaPlayer paramMediaPlayer) {
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		// 播放完毕，退出全屏状态
		onHideCustomView();
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
		// Returning false makes MediaPlayer call onCompletion next, which leaves fullscreen.
		return false;
	}

}
