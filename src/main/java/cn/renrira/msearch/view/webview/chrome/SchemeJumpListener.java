/*
 * Handles a failed scheme jump. It loads the fallback URL in the chrome client's WebView, or, when
 * there is no fallback, offers to open leidianUrl through a confirmation dialog. Nothing happens
 * when the WebView is null.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.text.TextUtils;

import cn.renrira.msearch.R;
import cn.renrira.msearch.jump.JumpFailListener;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;
import cn.renrira.msearchpublic.util.PerformanceTimer;

final class SchemeJumpListener implements JumpFailListener {

    final BaseChromeClient chromeClient;

    SchemeJumpListener(final BaseChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void onJumpFailed(String fallbackUrl, String leidianUrl) {

        PerformanceTimer timer = PerformanceTimer.start();
        if (chromeClient.webView != null) {
            // A non-empty fallbackUrl is loaded directly, and no dialog is shown.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                // 还要加载backUrl
                chromeClient.webView.loadUrl(fallbackUrl);
            } else {
                // With only leidianUrl set, OK loads it through JumpLoadClickListener and Cancel
                // does nothing. With both URLs empty, no dialog appears.
                if (TextUtils.isEmpty(fallbackUrl) && !TextUtils.isEmpty(leidianUrl)) {
                    //fallback下载地址为空,且有雷电跳转则可以用雷电跳转
                    new AlertDialogBuilder(chromeClient.webView.getContext())
                            .setTitleRes(R.string.alert)
                            .setMessageRes(R.string.no_function_app_use_leidian_open)
                            .setPositiveButton(R.string.ensure, new JumpLoadClickListener(this, leidianUrl))
                            .setNegativeButton(R.string.cancel, null).show();

                }
                timer.stop();
                timer.report();
            }
        }
    }
}
