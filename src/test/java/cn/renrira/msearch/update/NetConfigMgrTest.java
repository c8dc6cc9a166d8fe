/*
 * Drives NetConfigMgr against a local MockWebServer. Before each test, the static
 * UrlConfig.APP_NET_CONFIG_URL is pointed at that server and the application's config is cleared.
 * fetchAndWait blocks until the server has taken the request, then alternates real sleeps with
 * main-looper idling so the answer can be handled and anything it posts can run. The tests then
 * read the config from QihooApplication. The static URL is put back after each test.
 */
package cn.renrira.msearch.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.properties.UrlConfig;

/**
 * J1 net config: the config fetched from the server (a local one through
 * UrlConfig.APP_NET_CONFIG_URL) is parsed, applied and saved, and the saved copy is what the next
 * start loads; an answer that does not parse leaves the config as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class NetConfigMgrTest {

    /**
     * Holds one entry for each section the first test reads. The Java escape \\\\. becomes \\. in
     * the body and \. after JSON parsing, which is a regex-escaped dot in the News pattern.
     */
    private static final String CONFIG = "{\"search_reault_pattern\":{\"News\":{\"pattern\":[\"m\\\\.news\\\\.so\\\\.com/ns\"],"
            + "\"query\":\"q\"}},\"wantu\":{\"wantu_lottery\":true},"
            + "\"video_websites\":[{\"website\":\"v.example\",\"pattern\":\"play\",\"injectJs\":\"js\"}],"
            + "\"indectjs\":{\"whiteList\":[\"so.com\"]}}";

    private MockWebServer server;
    private String savedUrl;
    /**
     * Shared application singleton; the tests read and reset its net config directly.
     */
    private final QihooApplication app = QihooApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        // Sets HttpManager's static field named instance to null, so the fetch in this test starts
        // from no HttpManager instance left by an earlier test.
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        server = new MockWebServer();
        server.start();
        savedUrl = UrlConfig.APP_NET_CONFIG_URL;
        // The original value was saved on the line above and is restored in tearDown.
        UrlConfig.APP_NET_CONFIG_URL = server.url("/mso_net_config.json").toString();
        // Every test starts with no config, so a null after a failed fetch shows that nothing was
        // applied.
        app.SetNetConfig(null, false);
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.APP_NET_CONFIG_URL = savedUrl;
        server.shutdown();
    }

    private void fetchAndWait() throws Exception {
        new NetConfigMgr().LoadNetConfig();
        // Blocks until the request arrives, so the wait below only has to cover handling the
        // answer.
        server.takeRequest();
        // 100 rounds of 10 ms real sleep plus 10 ms of main-looper time, about one second in all,
        // leave room for work done off the main thread and for whatever it posts back.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void theFetchedConfigIsParsedAppliedAndSavedForTheNextStart() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(CONFIG));
        fetchAndWait();

        MsoConfig config = app.GetNetCofig();
        assertEquals("q", config.getSearch_reault_pattern().getNews().getQuery());
        assertTrue(config.getWantu().isWantu_lottery());
        assertEquals("v.example", config.getVideo_websites()[0].getWebsite());
        assertEquals("so.com", config.getIndectjs().getWhiteList().get(0));

        // Clearing the in-memory copy and then calling LoadLocalConfig proves the pattern came
        // from what the fetch saved, not from memory.
        app.SetNetConfig(null, false);
        new NetConfigMgr().LoadLocalConfig();
        assertEquals("play", app.GetNetCofig().getVideo_websites()[0].getPattern());
    }

    @Test
    public void anAnswerThatDoesNotParseLeavesTheConfig() throws Exception {
        // A truncated JSON body goes through a full fetch, and the config must still be null
        // afterwards.
        server.enqueue(new MockResponse().setBody("{\"wantu\":[not json"));
        fetchAndWait();
        assertNull(app.GetNetCofig());

        // An HTTP error status is likewise expected to apply nothing.
        server.enqueue(new MockResponse().setResponseCode(503));
        fetchAndWait();
        assertNull(app.GetNetCofig());
    }
}
