/*
 * Starts downloads through DownloadHelper, runs the DownloadService it asks to start, and serves
 * file bodies from a local MockWebServer. Every "brocast_download" broadcast is recorded by its
 * conmmand_download value, and the tests wait on that list for start, loading, success, stop or
 * delete. Shared singletons are reset before each test. Each test then checks the file on disk,
 * the task's DownloadState and the counts DownloadManager keeps, across a full download, a pause
 * with ranged resume, a server error and a delete.
 */
package cn.renrira.msearch.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.db.DownloadDBHelper;

/**
 * J26: DownloadHelper queues a download, DownloadService fetches it from a local server into
 * AppPreferences.storageRoot (the folder the app's start makes) and broadcasts each step as
 * "brocast_download".
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private MockWebServer server;
    private Application app;
    /**
     * Command strings in arrival order; a new list comes with each test object.
     */
    private final List<String> commands = new ArrayList<>();
    /**
     * Registered in setUp for the download action, so every step the service broadcasts is
     * appended to commands.
     */
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            commands.add(intent.getStringExtra("conmmand_download"));
        }
    };

    /**
     * Fills n bytes with i * 7 truncated to a byte. For example, index 37 gives 259, stored as 3.
     * The varying pattern makes a missing or shifted chunk change the file contents.
     */
    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 7);
        }
        return b;
    }

    @Before
    public void setUp() throws Exception {
        // The manager singleton and the ORMLite helper with its count are static, so they are
        // cleared by reflection. This gives each test a fresh manager and database helper.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted to any storage-state check the download path makes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new MockWebServer();
        server.start();
        app.registerReceiver(recorder, new IntentFilter("brocast_download"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Robolectric records startService calls without running them. This skips other started
     * services until the DownloadService intent, then creates the service and delivers that intent
     * with flags 0 and start id 1.
     */
    private ServiceController<DownloadService> runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        return Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    /**
     * Checks the condition up to 400 times, sleeping 25 ms and advancing the main looper 20 ms
     * between checks so queued broadcasts reach the recorder. The final assertion fails the test
     * if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    @Test
    public void downloadsTheFileBroadcastsEachStepAndSavesItAsCompleted() throws Exception {
        byte[] body = bytes(3000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        String url = server.url("/files/game.apk").toString();

        // startDownload reports success, and the url is already queued before the service has run.
        assertTrue(DownloadHelper.startDownload(app, url, "ua", null, null, 0L, null));
        assertTrue(DownloadManager.getInstance().isQueued(url));
        ServiceController<DownloadService> service = runStartedService();
        waitFor(() -> commands.contains("success_download"));

        assertEquals("start_download", commands.get(0));
        assertTrue(commands.contains("loading_download"));
        assertEquals("success_download", commands.get(commands.size() - 1));
        // The file is saved under storageRoot, named after the url's last path segment.
        assertArrayEquals(body, Files.readAllBytes(new File(AppPreferences.storageRoot + "game.apk").toPath()));
        assertEquals(0, DownloadManager.getInstance().getDownloadingCount());
        DownloadBean done = DownloadManager.getInstance().findCompletedByUrl(url);
        assertEquals(DownloadState.Complete, done.downloadState);
        // count equals the 3000 bytes served.
        assertEquals(3000L, done.count);

        // After the service is destroyed, the completed task must be in the database, read back
        // through a new DownloadDBHelper.
        service.destroy();
        List<DownloadBean> saved = new DownloadDBHelper(app).getCompletedDownloads();
        assertEquals(1, saved.size());
        assertEquals(url, saved.get(0).url);
    }

    @Test
    public void pauseStopsTheTransferAndResumeAsksForTheRestAndAppends() throws Exception {
        byte[] body = bytes(64 * 1024);
        // Throttled to 2048 bytes every 50 ms, the 65536 bytes take about 32 rounds, roughly 1.6
        // seconds, so the pause lands mid-transfer.
        server.enqueue(new MockResponse().setBody(new Buffer().write(body))
                .throttleBody(2048, 50, TimeUnit.MILLISECONDS));
        String url = server.url("/files/big.zip").toString();
        File file = new File(AppPreferences.storageRoot + "big.zip");

        DownloadHelper.startDownload(app, url, "ua", null, null, 0L, null);
        runStartedService();
        // Waits until some bytes reach the disk before pausing.
        waitFor(() -> file.length() > 0);
        DownloadBean bean = DownloadManager.getInstance().findDownloading(url);
        DownloadManager.getInstance().pause(bean);
        waitFor(() -> commands.contains("stop_download"));

        assertEquals(DownloadState.Pause, bean.downloadState);
        long have = file.length();
        assertTrue(have > 0 && have < body.length);
        // Consumes the first request so the next takeRequest returns the resumed one.
        server.takeRequest();

        // The reply to the resume holds only the bytes past the first have bytes, sent as a 206
        // partial response.
        byte[] rest = java.util.Arrays.copyOfRange(body, (int) have, body.length);
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(rest)));
        DownloadManager.getInstance().resume(bean);
        runStartedService();
        waitFor(() -> commands.contains("success_download"));

        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        // The resume asks for the rest with a RANGE header; for example, 20480 bytes on disk gives
        // bytes=20480-. The new bytes are appended to the same file until it equals the whole
        // body.
        assertEquals("bytes=" + have + "-", second.getHeader("RANGE"));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(DownloadState.Complete, bean.downloadState);
    }

    @Test
    public void aServerErrorStopsTheDownload() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/files/missing.apk").toString();

        DownloadHelper.startDownload(app, url, "ua", null, null, 0L, null);
        runStartedService();
        waitFor(() -> commands.contains("stop_download"));

        // After the 404, the task stays in the downloading list in the Stop state, and nothing
        // counts as completed.
        DownloadBean bean = DownloadManager.getInstance().findDownloading(url);
        assertEquals(DownloadState.Stop, bean.downloadState);
        assertEquals(0, DownloadManager.getInstance().getCompletedCount());
    }

    @Test
    public void deleteRemovesTheTaskAndItsFileAndBroadcastsDelete() throws Exception {
        server.enqueue(new MockResponse().setBody("abc"));
        String url = server.url("/files/t.txt").toString();
        DownloadHelper.startDownload(app, url, "ua", null, null, 0L, null);
        runStartedService();
        waitFor(() -> commands.contains("success_download"));
        DownloadBean bean = DownloadManager.getInstance().findCompletedByUrl(url);

        // delete returns true. The idle then delivers the delete broadcast before it is checked.
        assertTrue(DownloadManager.getInstance().delete(bean));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("delete_download", commands.get(commands.size() - 1));
        // The file at the bean's filePath is removed along with the task.
        assertTrue(!new File(bean.filePath).exists());
        assertEquals(0, DownloadManager.getInstance().getCompletedCount());
    }
}
