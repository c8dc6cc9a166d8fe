/*
 * Watches whether a WebView has begun loading by polling its progress once a second from a
 * background thread. The poll runs on the main thread through a Handler, because WebView must be
 * touched there. The progress it stores is read back by the loop. If loading never gets past 1%,
 * the thread reports a timeout to the registered listener.
 */
package cn.renrira.msearch.view.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

/**
 * 监视网页加载进度的线程，提供网络异常及加载超时的通知接口注册
 */
public final class PageLoadingTask extends Thread {
	// 提供通知网络异常接口，供外部使用
	public interface LoadingListener {
		void onNetWorkError(WebView webview);

		void OnTimeOut(WebView webview);
	}

	WebView webView;
	LoadingListener listener;
	int progress = 0;
	/**
	 * Runs on the main looper. What 0 and 1 forward to the listener when one is set. What 2 copies
	 * the WebView's progress into the shared field that run() checks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (listener != null) {
					listener.onNetWorkError(webView);
				}
				break;
			case 1:
				if (listener != null) {
					listener.OnTimeOut(webView);
				}
				break;
			case 2:
				if (webView != null) {
					progress = webView.getProgress();
				}
				break;
			}
		}
	};

	@Override
	public final void run() {
		// 最多检查90次，每次间隔1s
		int duration = 90;
		int timeStamp = 0;
		while (timeStamp < duration) {
			// The poll is asynchronous, so each check sees the value stored by an earlier tick,
			// not this one.
			handler.sendEmptyMessage(2);
			// 页面已开始加载，停止线程
			if (progress > 1) {
				break;
			}
			timeStamp++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 至少10s后仍未开始加载，通知超时
		if (timeStamp >= 10 && progress <= 1) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Stores the target and listener before start() so run() sees them. Thread.start() throws if
	 * called twice, so each instance can watch only one load.
	 */
	public final void startLoading(WebView webview, LoadingListener l) {
		this.webView = webview;
		this.listener = l;
		progress = 0;
		start();
	}

}
