/*
 * Forwards progress and title changes of the browser view as event-bus events, skipping blank
 * pages and timing each step. It answers geolocation prompts from the user's location preference.
 * When a matching activity result event arrives, it completes a pending file chooser callback.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.app.Activity;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.PageLoadedEvent;
import cn.renrira.msearch.event.ProgressEvent;
import cn.renrira.msearch.activity.ActivityResultEvent;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearchpublic.util.Log;
import cn.renrira.msearchpublic.util.PerformanceTimer;

public class BrowserChromeClient extends BaseChromeClient {
    /**
     * Pending file chooser callback. It is cleared after it receives a value, so it is answered at
     * most once.
     */
    private ValueCallback<Uri> fileCallback;

    public BrowserChromeClient(WebView webView) {
        super(webView);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        String url = webView.getUrl();
        if (UrlBuilder.isBlankUrl(url)) {
            return;
        }
        Log.logDebug("url=" + url + "\n newProgress=" + progress);
        PerformanceTimer timer = PerformanceTimer.start();
        super.onProgressChanged(webView, progress);
        QEventBus.getEventBus().post(new ProgressEvent(webView, progress));
        timer.stop();
        timer.report();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // Grants or denies from the saved preference without asking; false means the choice is not
        // retained.
        callback.invoke(origin, AppPreferences.isLocationShared(), false);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (UrlBuilder.isBlankUrl(webView.getUrl())) {
            return;
        }
        Log.logDebug("url=" + webView.getUrl() + ",title=" + title);
        PerformanceTimer timer = PerformanceTimer.start();
        super.onReceivedTitle(webView, title);
        QEventBus.getEventBus().post(new PageLoadedEvent(webView, title));
        timer.stop();
        timer.report();
    }

    public void onEventMainThread(ActivityResultEvent event) {
        // Only results with request code 22222 are handled.
        if (event == null || event.requestCode != 22222) {
            return;
        }
        Uri uri = null;
        // The URI stays null unless the result is RESULT_OK with data, so a cancelled pick hands
        // the page null.
        if (event.data != null && (event.resultCode == Activity.RESULT_OK)) {
            uri = event.data.getData();
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        }
    }
}
