/*
 * Sends the three in-app action broadcasts through LocalBroadcastManager to a running
 * BrowserActivity and checks the effect of each. For the search and URL actions it reads the last
 * URL loaded into the results WebView; for the photo question action it reads the next started
 * activity. send idles the main looper after each broadcast so the receiver's work has run before
 * the asserts. The net config URL is redirected for the test and restored afterwards.
 */
package cn.renrira.msearch.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.properties.UrlConfig;

/**
 * J59: the in-app action broadcasts reach the main screen's receiver: start_search runs the
 * search, start_url loads the page, start_xueba opens the photo question search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFloatCardTest {

    /** The browser fetches its net config at start: a local server takes that request. */
    private final MockWebServer server = new MockWebServer();
    /**
     * Original URL, kept so tearDown can restore the static field.
     */
    private String savedConfigUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        savedConfigUrl = UrlConfig.APP_NET_CONFIG_URL;
        UrlConfig.APP_NET_CONFIG_URL = server.url("/mso_net_config.json").toString();
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.APP_NET_CONFIG_URL = savedConfigUrl;
        server.shutdown();
    }

    /**
     * The current result fragment's WebView, looked up again on each call.
     */
    private static WebView results() {
        return BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout().getCurrentFragment()
                .getBrowserWebview().getWebview();
    }

    private static void send(BrowserActivity activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionBroadcastsSearchLoadAndOpenTheCamera() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The extras give the text, a source and a type; the loaded URL must carry the text as the
        // q parameter.
        send(activity, new Intent("msearch_action_start_search").putExtra("extra_search_url", "coffee")
                .putExtra("extra_search_src", "card").putExtra("extra_search_type", "WebPage"));
        String searched = shadowOf(results()).getLastLoadedUrl();
        assertTrue(searched, searched.contains("q=coffee"));

        send(activity, new Intent("msearch_action_start_url").putExtra("extra_load_url", "http://example.org/page"));
        assertEquals("http://example.org/page", shadowOf(results()).getLastLoadedUrl());

        // Drains activity starts recorded earlier, such as during setup, so the next one read is
        // the start triggered by this broadcast.
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
        }
        send(activity, new Intent("msearch_action_start_xueba"));
        Intent camera = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The expected component is named by its full class name, which lies outside this app's
        // package.
        assertEquals("com.qihoo.mobile.xuebahelp.CameraPickActivity", camera.getComponent().getClassName());
    }
}
