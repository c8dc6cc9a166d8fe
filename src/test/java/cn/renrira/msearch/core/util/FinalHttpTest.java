/*
 * Runs FinalHttp against a local MockWebServer and records each callback as a short stage string.
 * A request with a callback ends after onStart plus either onSuccess or onFailure. waitForEnd
 * polls until two stages exist, idling the main looper so callbacks posted there can run. getSync
 * is checked against a queued 404 and gives null without touching the recorder.
 */
package cn.renrira.msearch.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.core.http.AjaxCallBack;

/**
 * FinalHttp, which the hot words, suggestions, app search and crash upload fetch through: the body
 * reaches onSuccess after onStart, an error status reaches onFailure with that status.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalHttpTest {

    /**
     * Started fresh before each test and shut down after it. Responses are served in the order
     * they were queued.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Records callbacks in arrival order as "start", "success:<body>" or "failure:<status>".
     */
    private static class Recorder extends AjaxCallBack<String> {
        final List<String> stages = new ArrayList<String>();

        @Override
        public void onStart() {
            stages.add("start");
        }

        @Override
        public void onSuccess(String body) {
            stages.add("success:" + body);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            stages.add("failure:" + errorNo);
        }
    }

    /**
     * Polls at most 400 times, sleeping 10 ms and advancing the main looper 10 ms each round,
     * about 4 seconds in all. It returns early once two stages exist and never fails by itself, so
     * a timeout shows up as a failed assertion afterwards.
     */
    private static void waitForEnd(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 400 && recorder.stages.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void theBodyReachesOnSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"hot\":[\"天气\"]}"));
        Recorder recorder = new Recorder();

        new FinalHttp().get(server.url("/hot.json").toString(), recorder);
        waitForEnd(recorder);

        assertEquals("start", recorder.stages.get(0));
        assertEquals("success:{\"hot\":[\"天气\"]}", recorder.stages.get(1));
        // The request must reach the server with its path unchanged.
        assertEquals("/hot.json", server.takeRequest().getPath());
    }

    @Test
    public void anErrorStatusReachesOnFailureAndGetSyncGivesNull() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        // Two responses are queued: the callback request gets the 500 and the getSync call gets
        // the 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        Recorder recorder = new Recorder();

        new FinalHttp().get(server.url("/hot.json").toString(), recorder);
        waitForEnd(recorder);

        assertEquals("failure:500", recorder.stages.get(1));
        assertNull(new FinalHttp().getSync(server.url("/gone.json").toString()));
        // getSync adds no stages to the recorder, so the list still holds only start and the
        // failure.
        assertTrue(recorder.stages.size() == 2);
    }
}
