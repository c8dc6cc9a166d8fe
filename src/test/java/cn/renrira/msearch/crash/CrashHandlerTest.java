/*
 * Crashes two background threads so the installed default uncaught handler writes .cr files into
 * the app's files dir. It then asks CrashHandler to upload them to a local server. Only the newer
 * report's message may appear in the upload, and no .cr file may remain afterwards.
 * CRASH_REPORT_URL is a static field the test points at the server, so stop() puts back the value
 * read when the test object was made.
 */
package cn.renrira.msearch.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J5 crash capture and upload: an uncaught exception is kept in a .cr file; the newest is sent. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Read at construction, before the test changes the static field.
     */
    private final String reportUrl = CrashHandler.CRASH_REPORT_URL;

    @After
    public void stop() throws Exception {
        server.shutdown();
        CrashHandler.CRASH_REPORT_URL = reportUrl;
    }

    private static String[] crashFiles() {
        // Lists only names ending in .cr, the crash files the handler writes.
        return RuntimeEnvironment.getApplication().getFilesDir().list((dir, name) -> name.endsWith(".cr"));
    }

    /** A thread dies of an uncaught exception; the installed default handler gets it. */
    private static void crashInThread(String message) throws InterruptedException {
        // The exception escapes run(), so it reaches the default uncaught handler; join waits
        // until that handler has finished with it.
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        t.join();
    }

    @Test
    public void crashIsSavedThenNewestIsUploadedAndFilesRemoved() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        CrashHandler.CRASH_REPORT_URL = server.url("/crash.htm").toString();

        crashInThread("first failure");
        // A short pause puts the second crash strictly after the first, so there is no doubt which
        // report is newest.
        Thread.sleep(5);
        crashInThread("second failure");
        assertEquals(2, crashFiles().length);

        CrashHandler.getInstance().reportCrashes();
        shadowOf(Looper.getMainLooper()).idle();

        // Waits up to 10 seconds for the upload to arrive. A null result means nothing was sent.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The report travels in the query string, so the path is decoded before it is searched for
        // the message.
        String path = URLDecoder.decode(request.getPath(), "UTF-8");
        assertTrue(path, path.startsWith("/crash.htm?userid="));
        assertTrue(path, path.contains("second failure"));
        assertTrue(path, !path.contains("first failure"));
        assertEquals(0, crashFiles().length);
    }
}
