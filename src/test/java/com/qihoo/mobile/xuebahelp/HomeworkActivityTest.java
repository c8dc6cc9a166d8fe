package com.qihoo.mobile.xuebahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.view.webview.QihooWebview;

@RunWith(RobolectricTestRunner.class)
public class HomeworkActivityTest {

    @Test
    public void listsBooksAndOpensDetailAndLocalList() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued answer: a page whose link uses the xueba scheme.
        server.enqueue(new MockResponse().setBody("<html><a href='xueba://x'>Maths 5</a></html>"));
        server.start();
        try {
            // The static URL is overwritten before the activity is built, so the activity's
            // request goes to the mock server.
            Constants.XUEBA_HOMEWORK_URL = server.url("/Homework").toString();
            final HomeworkActivity activity = Robolectric.buildActivity(HomeworkActivity.class).setup().get();
            // Polls up to 200 times, sleeping 25 ms in real time for the request thread and
            // advancing the looper the same amount, until the WebView is visible.
            for (int i = 0; i < 200 && activity.findViewById(R.id.webviewResult).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
            QihooWebview web = activity.findViewById(R.id.webviewResult);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.runningLayout).getVisibility());
            // The page arrives through loadDataWithBaseURL, so its text is checked in the recorded
            // data rather than as a loaded URL.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Maths 5"));
            // The five-second limit keeps the test from blocking if no request was made.
            assertEquals("/Homework", server.takeRequest(5, TimeUnit.SECONDS).getPath());

            String detailUrl = "http://books.example/detail?id=5";
            // Returning true means the app handles the link itself. The URL after the scheme is
            // URL-encoded here and expected back decoded in the extra.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "xueba://" + URLEncoder.encode(detailUrl, "utf-8")));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeworkDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(detailUrl, detail.getStringExtra("DETAIL_URL_PARAM"));

            activity.findViewById(R.id.imageView_topBarIcon_layout).performClick();
            assertEquals(HomeworkLocalListActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server is shut down in finally so that its port is released even when an
            // assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void emptyServerAnswerShowsError() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 500 with no body must end in the error layout rather than the WebView.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        try {
            Constants.XUEBA_HOMEWORK_URL = server.url("/Homework").toString();
            HomeworkActivity activity = Robolectric.buildActivity(HomeworkActivity.class).setup().get();
            for (int i = 0; i < 200 && activity.findViewById(R.id.errorLayout).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
            assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
        } finally {
            server.shutdown();
        }
    }
}
