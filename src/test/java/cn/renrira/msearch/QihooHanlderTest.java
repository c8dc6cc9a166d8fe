/*
 * Runs the deferred start-up of BrowserActivity against a MockWebServer. The version check URL
 * points at the server, the first window focus sets the app's local init flag, and six seconds of
 * looper time lets the delayed jobs run. The test then expects a first_install version request
 * with channel MSO_APP, Config.isFindNewVersion set, the desktop icon flag cleared and an
 * INSTALL_SHORTCUT broadcast that opens SplashActivity. stop() restores the URL and the version
 * flag, which are static and would otherwise carry into later tests.
 */
package cn.renrira.msearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.SplashActivity;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J2 deferred startup work: the first window focus of the main screen starts the delayed jobs,
 * among them the desktop shortcut to SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class QihooHanlderTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Saved so that stop() can put back the static URL this test overwrites.
     */
    private final String versionUrl = UrlConfig.APP_VERSION_JSON;

    @After
    public void stop() throws Exception {
        server.shutdown();
        UrlConfig.APP_VERSION_JSON = versionUrl;
        Config.isFindNewVersion = false;
    }

    @Test
    public void firstFocusClearsShortcutFlagAndChecksForUpdate() throws Exception {
        // The only queued response, a version_code of 100000, which the test expects to set
        // isFindNewVersion.
        server.enqueue(new MockResponse().setBody("{\"version_code\":100000}"));
        server.start();
        // The app fills the six %s slots; the test checks that type comes out as first_install and
        // channel as MSO_APP.
        UrlConfig.APP_VERSION_JSON = server.url("/version.json").toString()
                + "?type=%s&channel=%s&version=%s&userid=%s&phone_type=%s&network_type=%s";

        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Before the first focus no local init has run, and the desktop shortcut is still due.
        assertFalse(QihooApplication.getInstance().getLocalInit());
        assertTrue(Config.isCreateDesktopIcon());

        activity.onWindowFocusChanged(true);
        assertTrue(QihooApplication.getInstance().getLocalInit());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/version.json?type=first_install&channel=MSO_APP"));
        long end = System.currentTimeMillis() + 10000;
        // Polls in real time, idling the main looper every 50 ms, until a new version is found and
        // the shortcut flag is cleared, or ten seconds pass.
        while ((!Config.isFindNewVersion || Config.isCreateDesktopIcon()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Config.isFindNewVersion);
        assertFalse(Config.isCreateDesktopIcon());
        Intent shortcut = null;
        // If several INSTALL_SHORTCUT broadcasts were sent, the last one is the one checked.
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                shortcut = i;
            }
        }
        assertEquals(SplashActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
                .getComponent().getClassName());
    }
}
