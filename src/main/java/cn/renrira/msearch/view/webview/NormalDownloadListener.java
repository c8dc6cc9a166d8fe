/*
 * Handles web view download requests by asking the user first. onDownloadStart builds a
 * confirmation dialog that shows the guessed file name and the formatted size. Only a tap on the
 * download button passes the request to DownloadHandler, and when that call returns true the
 * browser view shows its download indicator. Cancel just closes the dialog.
 */
package cn.renrira.msearch.view.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.util.StringUtils;
import cn.renrira.msearch.view.dialog.QihooDialog;

public class NormalDownloadListener implements DownloadListener {

    private Context context;

    private BrowserWebView mBrowserWebView;


    public NormalDownloadListener(Context context, BrowserWebView browserWebView) {
        this.context = context;
        this.mBrowserWebView = browserWebView;
    }

    @Override
    public void onDownloadStart(final String url, final String useragent, final String contentDisposition, final String mimetype,
                                long contentLength) {
        // With a null context, no dialog appears and the download request is dropped.
        if (context != null) {
            // The name comes from the Content-Disposition header or the URL, with an extension
            // chosen from the mimetype when one is needed.
            final String fileNameString = URLUtil.guessFileName(url, contentDisposition, mimetype);
            // The web view passes -1 when the server reports no length.
            String filesizeString = StringUtils.getFileSize2String(contentLength);
            // The format string receives the file name first and the size second.
            String messageString = String.format(context.getResources().getString(R.string.ensure_download), fileNameString,
                    filesizeString);
            QihooDialog.Builder builder = new QihooDialog.Builder(context);
            builder.setTitle(R.string.download_file).setMessage(messageString).setGravity(Gravity.LEFT)
                    .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DownloadHandler.onDownloadStart(context, url, useragent, contentDisposition,
                                    mimetype)) {
                                // The browser view given to the constructor must be non-null by
                                // the time the user confirms.
                                mBrowserWebView.showDownloadView(true);
                            }

                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

}
