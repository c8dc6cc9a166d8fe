/*
 * Clears the HttpManager singleton, sends a GET MSearchJsonRequest for a MockWebServer URL through
 * HttpManager's queue, and keeps whichever listener fires in answer or error. send() waits until
 * one of them is set, and each test checks that only the expected one fired.
 */
package cn.renrira.msearch._public.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A JSON request sent through the app's one queue: a JSON body is parsed and reaches the listener,
 * a body that is no JSON reaches the error listener as a parse error.
 */
@RunWith(RobolectricTestRunner.class)
public class MSearchJsonRequestTest {

    private MockWebServer server;
    private JSONObject answer;
    private VolleyError error;

    @Before
    public void setUp() throws Exception {
        // With the static instance cleared, getInstance builds a fresh queue for this test instead
        // of reusing one made in an earlier test.
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void send() throws InterruptedException {
        HttpManager.getInstance().addToRequestQueue(new MSearchJsonRequest(MSearchRequestOption.HttpMethod.GET,
                server.url("/card.json").toString(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        error = e;
                    }
                }));
        // Up to 400 rounds of a 10 ms sleep, which gives the network threads time, followed by
        // idling the main looper 10 ms, which runs Volley's delivery posted there. That is about 4
        // s of wall time, and the loop stops as soon as either field is set.
        for (int i = 0; i < 400 && answer == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void aJsonBodyIsParsed() throws Exception {
        // The charset in the header makes the body decode as UTF-8, so the non-ASCII title comes
        // through unchanged.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody("{\"errno\":0,\"title\":\"新闻\"}"));
        send();
        // error must stay null, showing only the success listener ran.
        assertNull(error);
        assertEquals("新闻", answer.getString("title"));
    }

    @Test
    public void aBodyThatIsNoJsonIsAParseError() throws Exception {
        // There is no content type and the body is HTML, so JSON parsing fails and Volley reports
        // a ParseError.
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        send();
        assertNull(answer);
        assertTrue(error instanceof ParseError);
    }
}
