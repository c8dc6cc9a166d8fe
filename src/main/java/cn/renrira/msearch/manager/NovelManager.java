/*
 * Links an APK download to the web view that started it, so the view's download indicator follows
 * the download. download records the URL and web view, starts the download and hands the page uri
 * to the hosting activity. Between register and unRegister, the receiver compares the bean URL in
 * each "brocast_download" broadcast with the stored URL. On a match it shows the indicator on
 * start and hides it on success or stop. Only the most recent download is tracked, since each call
 * overwrites the stored URL and view.
 */
package cn.renrira.msearch.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.WebViewActivity;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.view.webview.BrowserWebView;

public class NovelManager {

    private static NovelManager instance = null;
    private BroadcastReceiver mBroadcastReceiver;
    private BrowserWebView mBrowserWebView;
    private String apkDownloadUrl;

    private NovelManager() {
        // Broadcasts for other URLs or with unknown commands are ignored. The null checks cover a
        // broadcast arriving before any download has set a view.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("brocast_download")) {
                    DownloadBean downloadBean = (DownloadBean) intent.getParcelableExtra("id_bean");
                    if (downloadBean.url.equals(apkDownloadUrl)) {
                        String command = intent.getStringExtra("conmmand_download");
                        if ("start_download".equals(command)) {
                            if (mBrowserWebView != null) {
                                mBrowserWebView.showDownloadView(true);
                            }
                        } else if ("success_download".equals(command)) {
                            if (mBrowserWebView != null) {
                                mBrowserWebView.showDownloadView(false);
                            }
                        } else if ("stop_download".equals(command)) {
                            if (mBrowserWebView != null) {
                                mBrowserWebView.showDownloadView(false);
                            }
                        }
                    }
                }

            }
        };
    }

    public static NovelManager getInstance() {
        if (instance == null) {
            instance = new NovelManager();
        }
        return instance;
    }

    /**
     * Stores the URL and view first, so they are in place for broadcasts from the started
     * download. A failed start shows a toast, but the uri is still handed over. The uri is kept
     * only when the context is a WebViewActivity or a BrowserActivity.
     */
    public void download(BrowserWebView browserWebView, String apkDownloadUrl, String uri) {
        Context context = browserWebView.getContext();
        this.apkDownloadUrl = apkDownloadUrl;
        mBrowserWebView = browserWebView;
        boolean result = DownloadHandler.onDownloadStart(context, apkDownloadUrl, "", "", "");

        if (!result) {
            Toast.makeText(context, context.getString(R.string.novel_download_error), Toast.LENGTH_LONG).show();
        }
        if (context instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) context;
            webViewActivity.setUri(uri);
        } else if (context instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) context;
            browserActivity.setOpenInAppUri(uri);
        }

    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter("brocast_download");
        // On API 33 and later the receiver is registered as not exported, so other apps cannot
        // deliver broadcasts to it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Drops the web view reference before unregistering. The context should be the one passed to
     * register, since unregistering a receiver that is not registered there throws
     * IllegalArgumentException.
     */
    public void unRegister(Context context) {
        mBrowserWebView = null;
        context.unregisterReceiver(mBroadcastReceiver);
    }

}
