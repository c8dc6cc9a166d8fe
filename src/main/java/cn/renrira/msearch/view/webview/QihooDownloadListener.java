/*
 * Handles a download request from the browser web view. It shows a confirmation dialog with a
 * guessed file name and a readable size, and starts the download only on the positive button. The
 * UI manager is told about the request as soon as the dialog is shown, whatever the user picks
 * later.
 */
package cn.renrira.msearch.view.webview;

import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.util.StringUtils;
import cn.renrira.msearch.view.dialog.QihooDialog;

public class QihooDownloadListener implements DownloadListener {
	private UIManager mUiManager;
	private BrowserWebView mBrowserWebView;

	public QihooDownloadListener(UIManager uiManager,BrowserWebView webview) {
		mUiManager = uiManager;
		mBrowserWebView = webview;
	}

	@Override
	public void onDownloadStart(final String url,final String useragent, final String contentDisposition,final String mimeType, long contentLength) {
		// The name is built from the URL, the Content-Disposition header and the MIME type, so it
		// can differ from the last path segment of the URL.
		String fileName = URLUtil.guessFileName(url, contentDisposition,mimeType);
		String filesize = StringUtils.getFileSize2String(contentLength);
		// The resource string takes the file name first and the size second.
		String msg = String.format(mUiManager.getMainActivity().getResources().getString(R.string.ensure_download), fileName,filesize);
		new QihooDialog.Builder(mBrowserWebView.getContext())
				.setTitle(R.string.download_file)
				.setMessage(msg).setGravity(Gravity.LEFT)
				.setPositiveButton(R.string.download,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// The download view opens only when the handler reports the
								// download as started. A false result leaves the page as it is.
								if (DownloadHandler.onDownloadStart(mUiManager.getMainActivity(), url, useragent, contentDisposition, mimeType)) {
									mBrowserWebView.showDownloadView(true);
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
		// show() does not block, so this runs before the user answers, even if they later cancel.
		mUiManager.onDownloadStart(mBrowserWebView, url, useragent, contentDisposition,mimeType, contentLength);

	}
}
