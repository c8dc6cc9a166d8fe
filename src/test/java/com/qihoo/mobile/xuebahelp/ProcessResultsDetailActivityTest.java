/*
 * Drives the answer-detail screen end to end against a local HTTP server. The test points the
 * detail URL template at the server and stores a detail parameter in RecognitionContext before
 * building the activity. It then pumps the main looper until the result web view shows. Finally it
 * checks the request path built from the template and parameter, the page loaded into the web
 * view, the picture and question ids taken from the page, and that the help button opens a popup.
 */
package com.qihoo.mobile.xuebahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch.view.webview.QihooWebview;

@RunWith(RobolectricTestRunner.class)
public class ProcessResultsDetailActivityTest {

    @Test
    public void showsAnswerOfTheChosenQuestionAndOffersShare() throws Exception {
        MockWebServer server = new MockWebServer();
        // The share mark appears twice, fencing the block "|pic9|q77|", with the result mark
        // placed first; the later asserts expect pic9 and q77, so that block is split on "|".
        String share = Utils.getMD5("PAGE_SHARE_MARK".getBytes());
        server.enqueue(new MockResponse().setBody("<html>" + Utils.getMD5("RESULT_MARK".getBytes())
                + share + "|pic9|q77|" + share + "answer: 42</html>"));
        server.start();
        try {
            // The single %s receives the detail parameter, so "id=77" produces the path
            // "/ocr/detail?id=77" asserted below.
            Constants.XUEBA_DETAIL_URL = server.url("/ocr/detail").toString() + "?%s";
            RecognitionContext.createInstance(RuntimeEnvironment.getApplication());
            RecognitionContext.setDetailParam("id=77");

            final ProcessResultsDetailActivity activity = Robolectric.buildActivity(ProcessResultsDetailActivity.class).setup().get();
            // Each round sleeps 25 ms so the background request can run, then advances the paused
            // main looper 50 ms to run posted UI updates; at most 200 rounds, leaving early once
            // the web view is visible.
            for (int i = 0; i < 200 && activity.findViewById(R.id.webviewResult).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // takeRequest returns null after 5 s without a request, so a missing request fails
            // here as an exception rather than an assertion.
            assertEquals("/ocr/detail?id=77", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            QihooWebview web = activity.findViewById(R.id.webviewResult);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("answer: 42"));
            assertEquals("pic9", activity._picid);
            assertEquals("q77", activity._internalid);

            activity.findViewById(R.id.btnHelp_ly).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
        } finally {
            // Shutting down in finally releases the server even when an assertion above fails.
            server.shutdown();
        }
    }
}
