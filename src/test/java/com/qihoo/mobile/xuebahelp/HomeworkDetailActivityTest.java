package com.qihoo.mobile.xuebahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailActivityTest {

    /**
     * Sleeps in real time for background threads, then advances the main looper by the same span.
     */
    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void downloadsBookUnpacksItAndShowsItsPages() throws Exception {
        MockWebServer server = new MockWebServer();
        // The fence is computed with the app's own MD5 helper, so it matches what the activity
        // searches for.
        String mark = Utils.getMD5("PAGE_DOWN_MARK".getBytes());
        String zipUrl = "http://books.example/maths5.zip?k=1";
        server.enqueue(new MockResponse().setBody("<html>" + mark + "|" + URLEncoder.encode("Maths 5", "utf-8")
                + "|xueba_down://" + URLEncoder.encode(zipUrl, "utf-8") + "|" + mark + "</html>"));
        server.start();
        try {
            // The recognition context singleton is created with the application before the
            // activity is built.
            RecognitionContext.createInstance(RuntimeEnvironment.getApplication());
            Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetailActivity.class);
            start.putExtra("DETAIL_URL_PARAM", server.url("/detail?id=5").toString());
            final HomeworkDetailActivity activity = Robolectric.buildActivity(HomeworkDetailActivity.class, start).setup().get();
            // Polls up to 200 times, 25 ms each, until the help layout appears after the page is
            // parsed.
            for (int i = 0; i < 200 && activity.findViewById(R.id.btnHelpLayout).getVisibility() != View.VISIBLE; i++) {
                idle(25);
            }
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnHelpLayout).getVisibility());

            // back inside a page with history steps back once and keeps the screen
            WebView web = activity.findViewById(R.id.webviewResult);
            // The shadow reports history, so the key listener takes the go-back branch.
            shadowOf(web).setCanGoBack(true);
            // WebView.dispatchKeyEvent goes to the (absent) provider here, so hand the key to the view's listener
            View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
            // Both the down and the up event are sent. The result is exactly one goBack and the
            // activity stays open.
            keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(activity.isFinishing());
            assertEquals(1, shadowOf(web).getGoBackInvocations());

            activity.findViewById(R.id.btnHomeworkDownload).performClick();
            DownloadManager dm = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager sdm = shadowOf(dm);
            DownloadManager.Request request = null;
            // Request ids are not exposed, so ids 0 to 99 are scanned for the first enqueued
            // request.
            for (long id = 0; id < 100 && request == null; id++) {
                request = sdm.getRequest(id);
            }
            assertNotNull(request);
            // The zip URL already has a query, so the added mid parameter is joined with "&".
            assertTrue(shadowOf(request).getUri().toString().startsWith(zipUrl + "&mid="));
            assertTrue(activity.mDownloadProgressDlg.getDialog().isShowing());

            // the system downloader delivers a zip of two pages
            File zip = new File(shadowOf(request).getDestination().getPath());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A blank 60 by 80 JPEG, written by ImageIO, serves as each page's bytes.
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            for (String page : new String[] {"p1.jpg", "p2.jpg"}) {
                out.putNextEntry(new ZipEntry(page));
                out.write(jpeg.toByteArray());
                out.closeEntry();
            }
            out.close();
            // Setting the status is the only signal of completion; the 600 ms idle gives the
            // activity time to react and unpack.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            idle(600);

            // After unpacking, the download button text switches to the show string.
            assertEquals(activity.getString(R.string.xueba_homework_download_show),
                    ((TextView) activity.findViewById(R.id.btnHomeworkDownloadText)).getText().toString());
            // The dialog's cancel button, shown after the download, opens the gallery.
            activity.mDownloadProgressDlg.getDialog().findViewById(R.id.button_cancel).performClick();
            Intent gallery = shadowOf(activity).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

            GalleryActivity pages = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
            assertEquals("1/2", ((TextView) pages.findViewById(R.id.view_pager_status)).getText().toString());

            // the book is now listed among the downloaded ones
            HomeworkLocalListActivity local = Robolectric.buildActivity(HomeworkLocalListActivity.class).setup().get();
            ListView list = local.findViewById(R.id.result_list);
            // The title stored is the decoded "Maths 5", and a new book is expected as the last
            // item.
            assertEquals("Maths 5", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
            shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
            assertEquals(GalleryActivity.class.getName(),
                    shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server is shut down in finally so that its port is released even when an
            // assertion fails.
            server.shutdown();
        }
    }
}
