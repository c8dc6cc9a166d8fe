/*
 * Follows a play request from the page's JavaScript bridge to an installed video app.
 * JsVideo.playVideo is given a page on a local MockWebServer. The server answers a HEAD for that
 * page, then a JSON lookup under ZhuShouUtils.XSTM_MOVIE_URL, and the test waits for an activity
 * start that carries a qhvideo URI. VideoPluginManager and ZhuShouUtils are singletons, so the
 * current activity and the bound listener are set before the call and undone in finally, along
 * with the server shutdown.
 */
package cn.renrira.msearch.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.jsInterface.JsVideo;
import com.qihoo.videomini.utils.ZhuShouUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginManagerTest {

    @Test
    public void pageVideoFromJsPlaysInInstalledVideoApp() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(200)); // HEAD of the page: no redirect
        // MockWebServer hands out queued responses in arrival order, so this body serves the
        // second request, the lookup that follows the HEAD, as the request checks at the end
        // confirm.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"xstm\":\"http://cdn.example/v.m3u8\"}"));
        server.start();
        try {
            ZhuShouUtils.XSTM_MOVIE_URL = server.url("/movie/").toString();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PackageInfo video = new PackageInfo();
            // Installing a package with this name and version code on the shadow package manager
            // makes the video app appear installed, which the request must find.
            video.packageName = "com.qihoo.video";
            video.versionCode = 28;
            shadowOf(activity.getPackageManager()).installPackage(video);
            WebView web = new WebView(activity);
            activity.setContentView(web);
            VideoPluginManager.getInstance().setCurActivity(activity);
            // Binds with VideoPluginManager's listener so that ZhuShouUtils reports to the same
            // manager that holds the current activity.
            ZhuShouUtils.getInstance().OnBind(activity, VideoPluginManager.getInstance().getZhuShouListener());

            JsVideo js = new JsVideo();
            js.setContext(activity);
            js.setWebview(web);
            String page = server.url("/play/42.html").toString();
            js.playVideo(page, "youku");

            Intent started = null;
            // Polls up to 200 times, each a 25 ms real sleep plus 25 ms of looper time, about 5
            // seconds in all, until an activity start is recorded.
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                started = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(started);
            // The URI must use the qhvideo playvideo form and keep the site name passed to
            // playVideo, and the START_FROM extra must equal ZhuShouUtils.ZHUSHOU.
            assertTrue(started.getDataString(), started.getDataString().startsWith("qhvideo://vapp.360.cn/playvideo?url="));
            assertTrue(started.getDataString().contains("website=youku"));
            assertEquals(ZhuShouUtils.ZHUSHOU, started.getIntExtra(ZhuShouUtils.START_FROM, 0));

            // The request order is checked afterwards: first a HEAD for the page, then a lookup
            // under /movie/ named by the site, with the page passed as the url parameter.
            RecordedRequest head = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("HEAD", head.getMethod());
            assertEquals("/play/42.html", head.getPath());
            assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/movie/youku?url="));
        } finally {
            VideoPluginManager.getInstance().removeActivity();
            ZhuShouUtils.getInstance().UnBind();
            server.shutdown();
        }
    }
}
