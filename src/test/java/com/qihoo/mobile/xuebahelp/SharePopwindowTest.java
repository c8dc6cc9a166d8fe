/*
 * Checks the QQ-friends entry of the share popup on the result screen. A local server answers
 * first the photo upload, then the share-link request. setUp points the constants at the server,
 * creates RecognitionContext and writes a small crop file that opens with the JPEG marker bytes.
 * The test waits for the result web view, opens the popup through the help area and taps the QQ
 * entry. It then waits for the success toast and checks the link the activity stored in _shareUrl.
 */
package com.qihoo.mobile.xuebahelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J70 share to QQ: the result screen's share popup gets the share link from the server (a local
 * one through Constants.XUEBA_SHARE_URL) and hands it to QQ (Tencent stand-in under stubs/), whose
 * answer shows "shared".
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopwindowTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Constants.OCR_URL = server.url("/ocr/api").toString();
        Constants.XUEBA_SHARE_URL = server.url("/ocr/shareApi").toString() + "?id=%s&picid=%s&sn=S&mid=%s";
        RecognitionContext.createInstance(RuntimeEnvironment.getApplication());
        FileOutputStream out = new FileOutputStream(new File(RecognitionContext.getCropImagePath()));
        out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        out.close();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls cond up to 200 times, sleeping 25 ms and advancing the main looper 50 ms per round; it
     * gives up quietly and leaves the assertion to the caller.
     */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void qqShareSendsTheServersLinkAndReportsSuccess() throws Exception {
        // The picture id pic7 sits between two copies of this mark, after the result mark; the
        // share response then returns a link built on that id.
        String mark = Utils.getMD5("PAGE_SHARE_MARK".getBytes());
        server.enqueue(new MockResponse().setBody(
                "<html>" + Utils.getMD5("RESULT_MARK".getBytes()) + mark + "|pic7|" + mark + "</html>"));
        server.enqueue(new MockResponse().setBody("{\"stats\":0,\"res\":\"http://share/q/pic7\"}"));

        final ProcessResultsListActivity activity = Robolectric.buildActivity(ProcessResultsListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.webviewResult).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnHelpArea).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.xueba_dialog_rapid_qq_friends).performClick();

        // The expected text comes from the app's own string resource, so the check holds in any
        // locale the resources supply.
        final String shared = activity.getString(R.string.xueba_share_success);
        // The toast appears only after the share-link request returns and the share finishes, so
        // the test polls until the latest toast carries the success text.
        waitFor(() -> shared.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shared, ShadowToast.getTextOfLatestToast());
        assertEquals("http://share/q/pic7", activity._shareUrl);
    }
}
