package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.renrira.msearch.properties.UrlConfig;

/**
 * J58: an msoapp:// link opened in the browser runs its action: search?query= searches the
 * decoded query, loadurl?url= loads the whole url after "url=".
 */
@RunWith(RobolectricTestRunner.class)
public class MsoAppIntentHandlerTest {

    /** The browser fetches its net config at start: a local server takes that request. */
    private final MockWebServer server = new MockWebServer();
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

    private static WebView results() {
        return BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout().getCurrentFragment()
                .getBrowserWebview().getWebview();
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void msoappLinksSearchAndLoad() {
        ActivityController<BrowserActivity> browser =
                Robolectric.buildActivity(BrowserActivity.class, view("msoapp://search?query=coffee%20beans")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String searched = shadowOf(results()).getLastLoadedUrl();
        // %20 decodes to a space. Only q=coffee is checked, so the test does not fix how the space
        // is written in the search URL.
        assertTrue(searched, searched.contains("q=coffee"));

        browser.newIntent(view("msoapp://loadurl?url=http://example.org/a?b=1&c=2"));
        shadowOf(Looper.getMainLooper()).idle();
        // The target url carries its own ? and &, and the whole of it after "url=" is expected,
        // including &c=2, rather than being cut at the first &.
        assertEquals("http://example.org/a?b=1&c=2", shadowOf(results()).getLastLoadedUrl());
    }

    @Test
    public void aLonePercentInTheQueryLeavesTheBrowserRunning() {
        // A % with no two hex digits after it is not valid percent-encoding. The test only
        // requires that the browser keeps running after such a query.
        BrowserActivity browser =
                Robolectric.buildActivity(BrowserActivity.class, view("msoapp://search?query=100%")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.isFinishing());
    }
}
