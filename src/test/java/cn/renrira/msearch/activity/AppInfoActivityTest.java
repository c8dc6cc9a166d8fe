/*
 * Resets the DownloadManager singleton and OrmLite's OpenHelperManager static state, then routes
 * the app detail URL to a MockWebServer whose Dispatcher answers by path. The test opens
 * AppInfoActivity with an App bean, checks the header filled from the bean, polls until the
 * fetched details are shown, and checks version, update, author and screenshot views. A
 * "brocast_download" start broadcast must then switch the status to cancel. A second screen for id
 * 12 receives details without author or screenshots and must show the fallbacks.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.App;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.properties.UrlConfig;

/** J19: the app page shows the app's header, then the fetched details; download broadcasts redraw its button. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    private MockWebServer server;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // Clears OrmLite's cached helper and its reference count so the database helper is opened
        // anew for this test's application instead of reused from an earlier test.
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        server = new MockWebServer();
        server.start();
        // The field is read and written through reflection; the saved value is put back in
        // tearDown.
        savedUrl = ReflectionHelpers.getStaticField(UrlConfig.class, "APP_NACTIV_DETAIL_URL");
        // Two %s slots, src then q; the test expects src=test and q set to the app id.
        ReflectionHelpers.setStaticField(UrlConfig.class, "APP_NACTIV_DETAIL_URL",
                server.url("/api/search/appinfo").toString() + "?src=%s&q=%s");
    }

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(UrlConfig.class, "APP_NACTIV_DETAIL_URL", savedUrl);
        server.shutdown();
    }

    @Test
    public void showsHeaderThenFetchedDetailsAndFollowsDownloads() throws Exception {
        // soft_snap_url holds two comma-separated screenshot URLs on the same server.
        final String detail = "{\"data\":{\"version_name\":\"2.1\","
                + "\"update_time\":\"2026-11-02 10:00:00\",\"soft_corp_name\":\"Example Corp\","
                + "\"soft_brief\":\"Forecasts for your town.\",\"soft_snap_url\":\"" + server.url("/s1.png") + ","
                + server.url("/s2.png") + "\"}}";
        // The Dispatcher runs on the server's threads while the test thread reads this list, hence
        // a thread-safe list.
        final List<String> asked = new CopyOnWriteArrayList<>();
        // A Dispatcher instead of enqueued responses answers any number of requests by path; the
        // logo, the screenshots and anything else get 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                if (request.getPath().startsWith("/api/search/appinfo")) {
                    // App 12's details come without an author or screenshots.
                    return new MockResponse().setBody(request.getPath().endsWith("q=12")
                            ? "{\"data\":{\"version_name\":\"3.0\",\"update_time\":\"2026-12-01\",\"soft_brief\":\"Plain.\"}}"
                            : detail);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        App app = new App();
        app.id = 11;
        app.name = "Weather Now";
        app.apkid = "com.example.weather";
        app.down_url = "http://files.example/weather.apk";
        app.logo_url = server.url("/logo.png").toString();

        AppInfoActivity a = Robolectric.buildActivity(AppInfoActivity.class,
                new Intent().putExtra("app_bean", app)).setup().get();
        // The title bar and name come straight from the bean before any fetch, and the status
        // starts at download.
        assertEquals("Weather Now", ((TextView) a.findViewById(R.id.back)).getText().toString());
        assertEquals("Weather Now", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals(a.getString(R.string.download), ((TextView) a.findViewById(R.id.app_status)).getText().toString());

        // Polls up to 300 rounds of a 20 ms sleep plus 10 ms of looper time until the detail text
        // is filled.
        for (int i = 0; i < 300 && a.mDetailTextView.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // asked.toString() as the message lists every path the server saw if the detail request is
        // missing.
        assertTrue(asked.toString(), asked.contains("/api/search/appinfo?src=test&q=11"));
        assertEquals("Forecasts for your town.", a.mDetailTextView.getText().toString());
        assertEquals(a.getString(R.string.version_label) + "2.1", a.mVersionTextView.getText().toString());
        // Only the date part of update_time is shown; the time after the space is dropped.
        assertEquals(a.getString(R.string.update_label) + "2026-11-02", a.mUpdateTextView.getText().toString());
        assertEquals(a.getString(R.string.author_label) + "Example Corp", a.mAuthorTextView.getText().toString());
        // The two screenshot URLs yield four children in mSnapLayout.
        assertEquals(4, a.mSnapLayout.getChildCount());

        DownloadBean bean = DownloadManager.createBean(null, "ua", app.down_url, "weather.apk", null);
        // The download is resumed in DownloadManager first, and the broadcast then carries the
        // same bean under id_bean with the start_download command.
        DownloadManager.getInstance().resume(bean);
        a.sendBroadcast(new Intent("brocast_download").putExtra("conmmand_download", "start_download").putExtra("id_bean", bean));
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast the status button offers cancel.
        assertEquals(a.getString(R.string.cancel), ((TextView) a.findViewById(R.id.app_status)).getText().toString());
    
        // The same bean with id 12 makes the request path end in q=12, which the Dispatcher
        // answers with the short reply.
        app.id = 12;
        AppInfoActivity anonymous = Robolectric.buildActivity(AppInfoActivity.class,
                new Intent().putExtra("app_bean", app)).setup().get();
        for (int i = 0; i < 300 && anonymous.mDetailTextView.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // With no soft_corp_name the author falls back to "Author: Unknown", and with no
        // soft_snap_url no screenshot views are added.
        assertEquals("Author: Unknown", anonymous.mAuthorTextView.getText().toString());
        assertEquals(a.getString(R.string.version_label) + "3.0", anonymous.mVersionTextView.getText().toString());
        assertEquals(0, anonymous.mSnapLayout.getChildCount());
    }
}
