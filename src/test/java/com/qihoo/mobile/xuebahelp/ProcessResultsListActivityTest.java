/*
 * Exercises the result-list screen, which uploads the cropped photo to the OCR endpoint and shows
 * the matches. A local MockWebServer serves all network traffic, and its canned responses are used
 * in the order they were enqueued. setUp points the OCR and share URL constants at that server,
 * creates RecognitionContext and writes a small crop file so the upload has something to send.
 * Each test builds the activity and uses waitFor to let background work and the main looper run
 * until a view reaches the expected state. It then checks layouts, started intents, popups and the
 * clipboard.
 */
package com.qihoo.mobile.xuebahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowWebView;

import cn.renrira.msearch.view.webview.QihooWebview;

@RunWith(RobolectricTestRunner.class)
public class ProcessResultsListActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Constants.OCR_URL = server.url("/ocr/api").toString();
        // Three %s slots; the copy-link test shows the picid slot receiving the picture id read
        // from the result page.
        Constants.XUEBA_SHARE_URL = server.url("/ocr/shareApi").toString() + "?id=%s&picid=%s&sn=S&mid=%s";
        RecognitionContext.createInstance(RuntimeEnvironment.getApplication());
        FileOutputStream out = new FileOutputStream(new File(RecognitionContext.getCropImagePath()));
        // 0xff 0xd8 open a JPEG file; the other three bytes only make the multipart part
        // non-empty.
        out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        out.close();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static String resultPage(String picId) {
        String share = Utils.getMD5("PAGE_SHARE_MARK".getBytes());
        return "<html>" + Utils.getMD5("RESULT_MARK".getBytes()) + share + "|" + picId + "|" + share + "<a href='xueba://id=7'>q</a></html>";
    }

    /**
     * Sleeps 25 ms and advances the main looper 50 ms per round, for at most 200 rounds; it
     * returns quietly on timeout, so callers assert the state themselves afterwards.
     */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void uploadsCropShowsMatchesAndCopiesShareLink() throws Exception {
        // The first response answers the photo upload; the second answers the share-link request
        // sent later by the copy-link button.
        server.enqueue(new MockResponse().setBody(resultPage("pic42")));
        server.enqueue(new MockResponse().setBody("{\"stats\":0,\"res\":\"http://share/q/pic42\"}"));

        final ProcessResultsListActivity activity = Robolectric.buildActivity(ProcessResultsListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.webviewResult).getVisibility() == View.VISIBLE);

        // The first recorded request is the multipart upload, carrying the crop file in the form
        // field upfile.
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", upload.getMethod());
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(upload.getBody().readUtf8().contains("name=\"upfile\""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webviewResult).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnHelpLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.runningLayout).getVisibility());
        QihooWebview web = activity.findViewById(R.id.webviewResult);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("pic42"));

        // a question link opens the detail screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xueba://id=7");
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent started by the about: form.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessResultsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("id=7", RecognitionContext.getDetailParam());
        // so does the about-prefixed form, and the web view keeps the results
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "about:xueba://id=8"));
        assertEquals(ProcessResultsDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("id=8", RecognitionContext.getDetailParam());

        // share, then copy the link
        activity.findViewById(R.id.btnHelpArea).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.xueba_dialog_rapid_cope_link).performClick();
        final ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled only after the share request is answered, so the test polls
        // until a clip exists.
        waitFor(() -> cm.getPrimaryClip() != null);
        assertEquals("http://share/q/pic42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The second recorded request is the share lookup; its picid comes from the loaded page,
        // here pic42.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().contains("picid=pic42"));
    }

    @Test
    public void pageWithoutResultShowsErrorAndRetryUploadsAgain() throws Exception {
        // A body without the result mark is treated as a failure; the second response serves the
        // retry.
        server.enqueue(new MockResponse().setBody("<html>nothing</html>"));
        server.enqueue(new MockResponse().setBody(resultPage("p2")));

        final ProcessResultsListActivity activity = Robolectric.buildActivity(ProcessResultsListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());

        activity.findViewById(R.id.btnRetry).performClick();
        // The retry hides the error layout at once, before the new upload is answered.
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
        waitFor(() -> activity.findViewById(R.id.webviewResult).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webviewResult).getVisibility());
        // Two requests in total: the failed upload and the retried one.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void noAnswerOffersHelpAndRetake() throws Exception {
        // This page carries only the no-result mark, so the help layout shows instead of the web
        // view.
        server.enqueue(new MockResponse().setBody("<html>" + Utils.getMD5("NO_RESULT_MARK".getBytes()) + "</html>"));
        final ProcessResultsListActivity activity = Robolectric.buildActivity(ProcessResultsListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.btnHelpLayout2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnHelpLayout2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webviewResult).getVisibility());

        activity.findViewById(R.id.btnNoAnswer).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The click both starts CameraPickActivity and leaves the icon disabled, as the next two
        // asserts check.
        activity.findViewById(R.id.imageView_topBarIcon).performClick();
        assertEquals(CameraPickActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, activity.findViewById(R.id.imageView_topBarIcon).isEnabled());
    }
}
