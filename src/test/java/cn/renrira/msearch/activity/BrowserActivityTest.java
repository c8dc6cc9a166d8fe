/*
 * Drives BrowserActivity under Robolectric through each way it can be started or given an intent,
 * then checks the home card, the search browser view or the web views it finds by walking the
 * window's view tree. Most steps idle the main looper after acting, so work the activity posted
 * has run before anything is asserted. Several values outlive a single test because they are
 * static: the installed-apps script, UrlConfig.APP_NET_CONFIG_URL, SearchType's result patterns,
 * Config.g_searchType and the UI manager. The setup therefore resets the script, and the
 * configured-page test puts the URL and patterns back in its finally block.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.jump.LocalAppUtil;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.card.SearchFloatCard;
import cn.renrira.msearch.view.searchview.SearchType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** J6 main screen and intent intake (data URI, url, query, none), MENU and BACK; J3 exit. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** An earlier test's startup work may leave the installed-apps script that web views load after a page. */
    @Before
    public void noInjectedScript() {
        ReflectionHelpers.setStaticField(LocalAppUtil.class, "LOCAL_APP_INJECT", "");
    }


    /**
     * setup() runs create, start, resume and makes the window visible. The idle afterwards runs
     * whatever that posted, such as handling the intent, before the caller looks at any views.
     */
    private static BrowserActivity start(Intent intent) {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first, pre-order walk that also tests the root itself. Every match is added to the
     * same out list, which is returned, so callers pass a fresh list. Results come in tree order,
     * so get(0) is the first match met from the top.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static SearchFloatCard homeCard(BrowserActivity a) {
        // When no SearchFloatCard is in the tree, get(0) throws and fails the test instead of
        // returning null.
        return find(a.getWindow().getDecorView(), SearchFloatCard.class, new ArrayList<>()).get(0);
    }

    @Test
    public void noExtrasShowsHomePage() {
        // ACTION_MAIN with no data and no extras leaves nothing to load. The card is expected to
        // be showing and in its home state, and no search browser view should exist yet.
        BrowserActivity a = start(new Intent(Intent.ACTION_MAIN));
        SearchFloatCard card = homeCard(a);
        assertTrue(card.isShowing());
        assertTrue(card.isHome());
        assertEquals(null, BrowserActivity.getUiManager().getSearchBrowserView());
    }

    @Test
    public void dataUriLoadsThatPage() {
        // Every WebView in the tree is checked because the test does not pin which one loads a
        // data URI. The collected list is the assertion message, so a failure shows what each view
        // loaded instead.
        BrowserActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page.html")));
        List<String> urls = new ArrayList<>();
        for (WebView w : find(a.getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
            urls.add(shadowOf(w).getLastLoadedUrl());
        }
        assertTrue(urls.toString(), urls.contains("https://example.org/page.html"));
        assertFalse(homeCard(a).isShowing());
    }

    @Test
    public void urlOfAConfiguredResultPageRunsThatSearch() throws Exception {
        // The served config gives News one result-page pattern with query parameter q. The Java
        // text \\\\. becomes \\. in the JSON, which decodes to \. for the regex, so the dots and
        // the ? are matched literally.
        MockWebServer server = new MockWebServer();
        String configUrl = UrlConfig.APP_NET_CONFIG_URL;
        try {
            server.enqueue(new MockResponse().setBody("{\"search_reault_pattern\":{\"News\":"
                    + "{\"pattern\":[\"https://news\\\\.example/s\\\\?.*\"],\"query\":\"q\"}}}"));
            server.start();
            // This must be in place before the activity is built, because the config request goes
            // out while the activity starts.
            UrlConfig.APP_NET_CONFIG_URL = server.url("/conf.json").toString();
            ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup();
            // Polls for up to 10 s. The sleep gives the background fetch time, and the idle runs
            // the callbacks it posts back to the main thread. The loop exits as soon as News has a
            // pattern; on timeout the later assertions fail.
            long end = System.currentTimeMillis() + 10000;
            while (SearchType.News.GetSearchPattern() == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // newIntent delivers to the running activity. The url matches the News pattern, so its
            // q value is expected as the query with + read as a space ("harbour+lights" becomes
            // "harbour lights"), and the search type switches to News.
            c.newIntent(new Intent().putExtra("url", "https://news.example/s?q=harbour+lights"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("harbour lights", BrowserActivity.getUiManager().getSearchBrowserView().getQuery());
            assertEquals(SearchType.News, Config.g_searchType);
        } finally {
            server.shutdown();
            UrlConfig.APP_NET_CONFIG_URL = configUrl;
            // A new, empty searchpattern clears the News pattern loaded above, so later tests do
            // not match result pages against it.
            SearchType.SetResultPattern(new MsoConfig.searchpattern());
        }
    }

    @Test
    public void queryRunsSearchAndBackReturnsToHomePage() {
        BrowserActivity a = start(new Intent().putExtra("query", "tide tables").putExtra("src", "test"));
        // idleFor also advances the clock by a second, so work posted with a delay runs too. A
        // plain idle() runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("tide tables", BrowserActivity.getUiManager().getSearchBrowserView().getQuery());
        assertFalse(homeCard(a).isShowing());

        // From a result page, BACK is expected to return to the home card and leave the activity
        // running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homeCard(a).isShowing());
        assertTrue(homeCard(a).isHome());
        assertFalse(a.isFinishing());
    }

    @Test
    public void menuKeyTogglesSideMenuAndBackClosesIt() {
        BrowserActivity a = start(new Intent(Intent.ACTION_MAIN));
        // mSlidingMenu is read directly as a field of the activity.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.mSlidingMenu.isMenuShowing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.mSlidingMenu.isMenuShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backTwiceOnHomePageAsksThenExitsEveryScreen() {
        BrowserActivity a = start(new Intent(Intent.ACTION_MAIN));
        // A second, unrelated screen is started so the exit can be shown to finish it as well, not
        // just the browser.
        GuideActivity other = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // Both presses happen with no clock advance between them. The first only shows the toast;
        // the second, arriving at once, finishes the browser and the guide screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }
}
