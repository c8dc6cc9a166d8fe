/*
 * Points the report URL at a MockWebServer, clears the "function_count" preferences before each
 * test, and reads the stored counts directly after calls to functionCount and sendFunctionCount.
 * The static URL is saved in setUp and restored in tearDown because it is global state that other
 * tests see.
 */
package cn.renrira.msearch._public.funccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Function counting: each use adds one to the count stored under the function's action, a switch
 * stores its state; the report sends them all and clears them only when the server took them.
 * The report goes to a local server through UrlConfigBase.FUNCTION_COUNT_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlCountTest {

    private MockWebServer server;
    private String savedUrl;
    private SharedPreferences counts;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        savedUrl = UrlConfigBase.FUNCTION_COUNT_URL;
        // Ends with "?" because the report appends its parameters starting with "&", as the
        // expected path "&action=..." shows.
        UrlConfigBase.FUNCTION_COUNT_URL = server.url("/mso_app/function.htm").toString() + "?";
        counts = RuntimeEnvironment.getApplication().getSharedPreferences("function_count", Context.MODE_PRIVATE);
        // commit writes synchronously, so no earlier count is left when the test starts counting.
        counts.edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        UrlConfigBase.FUNCTION_COUNT_URL = savedUrl;
        server.shutdown();
    }

    @Test
    public void usesAddUpAndASwitchStoresItsState() {
        UrlCount.functionCount(UrlCount.FunctionCount.Menu);
        UrlCount.functionCount(UrlCount.FunctionCount.Menu);
        UrlCount.functionCount(UrlCount.FunctionCount.PushOn, true);
        UrlCount.functionCount(UrlCount.FunctionCount.WindowOn, true);
        UrlCount.functionCount(UrlCount.FunctionCount.WindowOn, false);

        assertEquals(2, counts.getInt("menu", 0));
        // A default of -1 tells a missing key apart from a stored 0; switching PushOn on stores 1.
        assertEquals(1, counts.getInt("push_on", -1));
        // On then off leaves 0: the switch overwrites its state rather than adding to it as Menu's
        // uses do.
        assertEquals(0, counts.getInt("window_on", -1));
    }

    @Test
    public void theReportSendsTheCountsAndClearsThemOnlyWhenTaken() throws Exception {
        UrlCount.functionCount(UrlCount.FunctionCount.Share);
        UrlCount.functionCount(UrlCount.FunctionCount.Share);
        // The server answers in order, so the first report gets 500 and the second gets 200.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));

        UrlCount.sendFunctionCount("1,2");
        RecordedRequest first = server.takeRequest();
        // takeRequest blocks until the report arrives. Two Share uses give "share:2", and cards
        // "1,2" is sent as given; both are URL-encoded, so ':' becomes %3A and ',' becomes %2C.
        assertTrue(first.getPath(), first.getPath().contains("&action=share%3A2&cards=1%2C2"));
        // After the 500 the count is kept, so nothing is lost when the server refuses the report.
        assertEquals(2, counts.getInt("share", 0));

        UrlCount.sendFunctionCount("1,2");
        server.takeRequest();
        // After the 200 every key is removed, not merely set to zero.
        assertTrue(counts.getAll().isEmpty());
    }
}
