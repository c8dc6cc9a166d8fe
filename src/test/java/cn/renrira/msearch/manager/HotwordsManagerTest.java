/*
 * Redirects the hot-word and push URLs to a MockWebServer and checks that the home page fetches
 * and caches hot words, and that a later failed fetch falls back to the cache. The dispatcher
 * counts hot-word requests: the first gets one item, every later one gets 500, and the push URL
 * always gets 404. The test starts BrowserActivity, polls the manager's cache until the item
 * shows, then refreshes again with a listener attached. tearDown restores both static URLs.
 */
package cn.renrira.msearch.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.properties.UrlConfig;

/** J9 hot words: the home page fetches them and keeps them; a failed fetch falls back to the kept ones. */
@RunWith(RobolectricTestRunner.class)
public class HotwordsManagerTest {
    /**
     * One item: title maps to titleString, search_word to urlString, and "stats":"new" to isNew,
     * as the assertions check.
     */
    static final String HOTWORDS = "{\"timestamp\":\"1\",\"data\":[{\"title\":\"Robot news\",\"search_word\":\"robot\","
            + "\"n\":5,\"recordTime\":\"2014-01-06 12:00:00\",\"stats\":\"new\"}]}";
    private MockWebServer server;
    private String savedUrl;
    private String savedPushUrl;
    /**
     * Read and bumped only inside the dispatcher, which MockWebServer calls on its own threads.
     */
    private int hotwordRequests;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The first hot words fetch succeeds, later ones fail; the push pull of the same start gets nothing.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The counter is bumped only for hot-word paths, so a push request never uses up
                // the single successful reply. The post-increment means only the request that sees
                // 0 gets the body.
                if (request.getPath().startsWith("/app_news.json") && hotwordRequests++ == 0) {
                    return new MockResponse().setBody(HOTWORDS);
                }
                return new MockResponse().setResponseCode(request.getPath().startsWith("/app_news.json") ? 500 : 404);
            }
        });
        server.start();
        // Both URLs are static fields, so they are saved here and put back in tearDown.
        savedUrl = UrlConfig.API_QIHOO_HOTWORDS_URL;
        savedPushUrl = UrlConfig.API_QIHOO_PUSH_URL;
        UrlConfig.API_QIHOO_HOTWORDS_URL = server.url("/app_news.json").toString();
        UrlConfig.API_QIHOO_PUSH_URL = server.url("/push.json").toString();
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.API_QIHOO_HOTWORDS_URL = savedUrl;
        UrlConfig.API_QIHOO_PUSH_URL = savedPushUrl;
        server.shutdown();
    }

    @Test
    public void homePageFetchesAndKeepsHotwords() throws Exception {
        // The home cards are built once the window first has focus.
        Robolectric.buildActivity(BrowserActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        HotwordsManager manager = HotwordsManager.getInstatnce(RuntimeEnvironment.getApplication());
        List<NewsBean> words = manager.getCachedHotwords();
        // Waits up to 10 s for the cached list to hold the fetched title, idling the looper
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!"Robot news".equals(words.get(0).titleString) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            words = manager.getCachedHotwords();
        }
        assertEquals(1, words.size());
        assertEquals("Robot news", words.get(0).titleString);
        assertEquals("robot", words.get(0).urlString);
        assertTrue(words.get(0).isNew);

        // The next fetch fails: the kept words stay and are reported as cached.
        final boolean[] cached = new boolean[1];
        manager.setOnGetHotwordsListener(new HotwordsManager.OnGetHotwordsListener() {
            @Override
            public void newHotwrods(boolean isCache, List<NewsBean> newsList) {
                cached[0] = isCache;
            }
        });
        // The assertions right after need the listener to have fired by the time refreshHotwords
        // returns. This second fetch is the one that gets the 500.
        List<NewsBean> again = manager.refreshHotwords(RuntimeEnvironment.getApplication(), false);
        assertTrue(cached[0]);
        assertEquals("Robot news", again.get(0).titleString);
    }
}
