/*
 * Sends each navigation the WebView offers to this callback into BrowserActivity instead.
 * Returning true tells the WebView the app has handled the URL, so the info page itself does not
 * navigate away.
 */
package cn.renrira.msearch.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renrira.msearch.util.IntentBuilder;

final class WebLinkOpenClient extends WebViewClient {

    final SettingWebInfoActivity activity;
    WebLinkOpenClient(final SettingWebInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        new IntentBuilder(activity).setTargetClass(BrowserActivity.class).putExtra("url", url).start();
        return true;
    }
}
