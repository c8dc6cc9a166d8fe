/*
 * Maps WebView load progress onto a progress bar that starts already partly filled.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.webkit.WebView;

import cn.renrira.msearch.view.webview.PageProgressView;

/**
 * 进度条效果
 */
public final class ProgressChromeClient extends BaseChromeClient {

	private PageProgressView progressView;
	
	public ProgressChromeClient(WebView webView, PageProgressView view){
		super(webView);
		
		this.progressView = view;
	}

	@Override
	public final void onProgressChanged(WebView webView, int progress) {
		super.onProgressChanged(webView, progress);
		if (progressView != null) {
			// Progress 0 to 100 maps to 40 to 100. For example, progress 50 gives 50*0.6+40 = 70,
			// and the int cast truncates any fraction.
			double base = progress * 0.6;
			base += 40;
			progressView.setProgress((int) base);
		}
	}
}
