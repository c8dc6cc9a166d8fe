/*
 * Page listener that sets the web activity's title bar from the page title when useWebTitle is on,
 * keeping the part before the first underscore and falling back to pageTitle; the start and finish
 * callbacks do nothing.
 */
package cn.renrira.msearch.activity;

import android.text.TextUtils;

import cn.renrira.msearch.view.webview.callback.PageListener;
import cn.renrira.msearchpublic.util.Logger;

final class WebTitleListener implements PageListener {

    final WebViewActivity activity;

    WebTitleListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTitleReceived(String title) {
        if (!activity.useWebTitle || TextUtils.isEmpty(title)) {
            return;
        }
        // The fixed error-page title is replaced by the preset page title.
        if (title.equals("找不到网页")) {
            activity.titleView.setText(activity.pageTitle);
        } else {
            try {
                // "News_Site" gives "News"; "_Site" gives an empty first part and falls back;
                // "___" splits to an empty array and leaves the title unchanged.
                String[] titles = title.split("_");
                if (titles == null || titles.length <= 0) {
                    return;
                }
                String t = titles[0];
                if (!TextUtils.isEmpty(t)) {
                    activity.titleView.setText(t);
                } else {
                    activity.titleView.setText(activity.pageTitle);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public final void onPageStarted() {
    }

    @Override
    public final void onPageFinished() {
    }
}
