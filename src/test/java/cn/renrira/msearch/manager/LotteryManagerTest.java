/*
 * Tests the LotteryManager singleton against a MockWebServer mounted at the lottery base URL.
 * setUp clears the HTTP singleton so requests reach this server, binds the manager to a bare host
 * activity and resets its checking flag, since the singleton carries state from test to test.
 * Tests queue JSON replies in the order the manager sends its requests, then wait with waitFor.
 * waitFor alternates 25 ms sleeps with 20 ms looper advances until its condition holds or 200
 * rounds pass.
 */
package cn.renrira.msearch.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.activity.LotteryActivity;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.webview.BrowserWebView;

/**
 * J34 lottery: the draw and the checks ask the lottery server (a local server through
 * UrlConfig.LOTTERY_BASE_URL); the prize page opens in LotteryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryManagerTest {

    private MockWebServer server;
    private String savedUrl;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        server = new MockWebServer();
        server.start();
        savedUrl = UrlConfig.LOTTERY_BASE_URL;
        // Paths the manager adds land under /turntable/playpic/, which the request checks below
        // match on.
        UrlConfig.LOTTERY_BASE_URL = server.url("/turntable/playpic/").toString();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Dialogs and started activities go through this host, so the tests can read them back
        // from it.
        LotteryManager.getInstance().setActivityContext(host);
        // One test waits for mChecking to turn false, so every test starts from false.
        LotteryManager.getInstance().setChecking(false);
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.LOTTERY_BASE_URL = savedUrl;
        server.shutdown();
    }

    /**
     * Returns quietly when time runs out; the assertions that follow then report the failure.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void thePrizePageOpensInLotteryActivity() {
        LotteryManager.getInstance().showLotteryActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        // Opening the prize page also sets the lottery status to 2.
        assertEquals(2, Config.getLotteryStatus());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").startsWith(UrlConfig.LOTTERY_DRAW_URL));

        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, opened).setup().get();
        assertEquals(page.getString(R.string.lottery_prize_title),
                ((TextView) page.findViewById(R.id.back)).getText().toString());
        BrowserWebView web = (BrowserWebView) page.findViewById(R.id.lottery_web);
        String url = opened.getStringExtra("url");
        assertEquals(url, shadowOf(web.getWebview()).getLastLoadedUrl());
        // The client's callbacks are called by hand, in the order a real page load would call
        // them; after both, no error view shows.
        shadowOf(web.getWebview()).getWebViewClient().onPageStarted(web.getWebview(), url, null);
        shadowOf(web.getWebview()).getWebViewClient().onPageFinished(web.getWebview(), url);
        assertFalse(web.IsErrorShow());
    }

    @Test
    public void aRefusedDrawShowsTheReason() throws Exception {
        // A refused draw with data "end" shows a dialog with the lottery_end text.
        server.enqueue(new MockResponse().setBody("{\"status\":\"error\",\"data\":\"end\"}"));
        LotteryManager.getInstance().draw();
        // takeRequest blocks until the draw request reaches the server.
        assertTrue(server.takeRequest().getPath().startsWith("/turntable/playpic/draw?"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.lottery_end),
                ((TextView) dialog.findViewById(R.id.textView_message)).getText().toString());
    }

    @Test
    public void aCountThatIsNoNumberEndsTheCheckSoTheNextOneAsksAgain() throws Exception {
        // Two replies are queued because two checks are made. An empty count is no number, so the
        // first check ends and clears mChecking, which lets the second check send its own request,
        // for 2 in all.
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"data\":\"\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"data\":\"\"}"));
        LotteryManager.getInstance().checkLottery();
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(LotteryManager.getInstance(), "mChecking"));

        LotteryManager.getInstance().checkLottery();
        waitFor(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void noDrawsLeftButAPrizeWonMarksTheLotteryDone() throws Exception {
        // The count "0" comes first, then a prize list with one entry; together they set the
        // status to 2, and the requests arrive in that order.
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"data\":\"0\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"data\":[{\"name\":\"cup\"}]}"));
        LotteryManager.getInstance().checkLottery();

        waitFor(() -> Config.getLotteryStatus() == 2);
        assertTrue(server.takeRequest().getPath().startsWith("/turntable/playpic/getcurtimes?"));
        assertTrue(server.takeRequest().getPath().startsWith("/turntable/playpic/praiselist?"));
        assertEquals(2, Config.getLotteryStatus());
    }
}
