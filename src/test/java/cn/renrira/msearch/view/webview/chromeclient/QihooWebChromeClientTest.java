/*
 * Drives the chrome client of the result web view under Robolectric. Each test first runs a search
 * in BrowserActivity, then reaches the current fragment's WebView through the static UI manager
 * and calls the client's callbacks directly. Console messages with the open-app prefix are checked
 * against the token from NativeAppUtil. The file chooser is answered through the activity's
 * result. Geolocation prompts are answered from Config's share-location flag. results() reads that
 * static path, so it works only after search() has set an activity up.
 */
package cn.renrira.msearch.view.webview.chromeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.jump.NativeAppUtil;
import cn.renrira.msearch.properties.Config;

/** J14: web view services of the result page: the H5 "open app" console message and the file-upload chooser. */
@RunWith(RobolectricTestRunner.class)
public class QihooWebChromeClientTest {

    /**
     * Builds BrowserActivity with query and src extras and takes it through setup. It then drains
     * the main looper so tasks posted during setup have run before results() walks the UI tree.
     */
    private BrowserActivity search() {
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Walks from the static UI manager down to the WebView of the fragment currently shown. Every
     * step is dereferenced, so this needs an activity already built by search().
     */
    private static WebView results() {
        return BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout().getCurrentFragment()
                .getBrowserWebview().getWebview();
    }

    private static void console(String message) {
        shadowOf(results()).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage(message, "http://m.so.com/", 1, ConsoleMessage.MessageLevel.LOG));
    }

    @Test
    public void consoleMessageOpensAppOrFallsBackToWebUrl() {
        BrowserActivity activity = search();
        String json = "#{\"app_url\":\"reader://book/1\",\"web_url\":\"http://example.org/web\"}";

        // Same prefix and JSON, but a number sits where the token belongs, so no activity may be
        // started.
        console("$web_app#scheme_url:12345" + json);
        assertNull("a message without the token is ignored", shadowOf(activity).getNextStartedActivity());

        // With the real token, the client starts an activity whose data is the app_url from the
        // JSON.
        console("$web_app#scheme_url:" + NativeAppUtil.getMseToken() + json);
        assertEquals(Uri.parse("reader://book/1"), shadowOf(activity).getNextStartedActivity().getData());

        // checkActivities(true) makes the shadow throw ActivityNotFoundException when nothing
        // resolves an intent. The reader scheme then cannot open, and the same message must load
        // web_url into the result view instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        console("$web_app#scheme_url:" + NativeAppUtil.getMseToken() + json);
        assertEquals("http://example.org/web", shadowOf(results()).getLastLoadedUrl());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        BrowserActivity activity = search();
        final List<Uri> received = new ArrayList<Uri>();
        QihooWebChromeClient client = (QihooWebChromeClient) shadowOf(results()).getWebChromeClient();
        // Uses the three-argument openFileChooser with an image type. The callback records each
        // Uri the page would get.
        client.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                received.add(value);
            }
        }, "image/*", "");

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for result with request code 22222. receiveResult below finds
        // that pending request again by its intent.
        assertEquals(22222, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Delivers RESULT_OK with the picked Uri to the request. The test expects that Uri to
        // reach the callback exactly once.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, received.size());
        assertEquals(picked, received.get(0));
    }

    @Test
    public void geolocationFollowsTheShareLocationSetting() {
        search();
        final List<Boolean> answers = new ArrayList<Boolean>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(allow);
            }
        };
        // One callback serves both prompts, so answers holds the allow flags in order: true while
        // sharing is on, false once it is off. The flag lives in Config, so it stays false after
        // this test.
        Config.setShareLocation(true);
        shadowOf(results()).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://m.map.so.com", callback);
        Config.setShareLocation(false);
        shadowOf(results()).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://m.map.so.com", callback);
        assertEquals(java.util.Arrays.asList(true, false), answers);
    }
}
