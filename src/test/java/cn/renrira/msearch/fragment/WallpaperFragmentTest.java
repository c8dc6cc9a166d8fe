/*
 * Drives the wallpaper search tab against a local MockWebServer that answers the wallpaper list
 * request with four items in two groups and every other path with one generated PNG. setUp clears
 * the static singletons so the HTTP client, the download manager and the ORMLite helper are built
 * anew and use the redirected base URL, and tearDown puts the URL back. The single test waits for
 * the list, checks the short last row, and taps an item to get the details intent. It then drives
 * WallpaperDetailsActivity through preview, back key and download, in that order, because each
 * step asserts on the state the step before it left.
 */
package cn.renrira.msearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.renrira.msearch.R;
import cn.renrira.msearch.Screen;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.activity.WallpaperDetailsActivity;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadService;
import cn.renrira.msearch.util.Urls;
import cn.renrira.msearch.view.searchview.SearchType;

/**
 * J20: the Wallpaper tab lists the server's wallpapers three to a row (a short last row leaves its
 * empty slots blank); a tap opens the details screen, which previews the full picture or downloads
 * it. (Setting the wallpaper is not tried: Robolectric 4.18.1's WallpaperManager shadow needs a
 * class that SDK 35 lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFragmentTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh server and a fresh
     * port.
     */
    private MockWebServer server;
    private String savedBase;

    @Before
    public void setUp() throws Exception {
        // Nulling these static fields makes the next getInstance build a new object.
        // OpenHelperManager keeps a shared helper and a usage count, and zeroing both keeps a
        // helper from an earlier test out of this one.
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        // Code that checks Environment.getExternalStorageState sees storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 40x60 picture is encoded once as PNG and served for every thumbnail and full-size
        // path, so the preview has a known, small size.
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        server = new MockWebServer();
        server.start();
        // The data array holds one array per row: Sea, Hill and Snow fill the first row, and Rain
        // sits alone in the second.
        final String list = "{\"total\":4,\"end_state\":1,\"data\":[["
                + item("1", "Sea") + "," + item("2", "Hill") + "," + item("3", "Snow") + "],[" + item("4", "Rain") + "]]}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the list request gets JSON; the /icon/ and /full/ paths built by item fall
                // through to the PNG.
                if (request.getPath().startsWith("/api/search/wallpaper")) {
                    return new MockResponse().setBody(list);
                }
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
            }
        });
        // The old value is kept because the field is static and outlives this test.
        savedBase = Urls.searchNativeBaseUrl;
        Urls.searchNativeBaseUrl = server.url("/api/search/").toString();
    }

    /**
     * Builds one list entry whose thumbnail and download links point at this server, for example
     * id "2" gives /icon/2.png and /full/2.png. It needs the server already started, which setUp
     * ensures.
     */
    private String item(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"logo_url\":\"" + server.url("/icon/" + id + ".png")
                + "\",\"down_url\":\"" + server.url("/full/" + id + ".png") + "\"}";
    }

    @After
    public void tearDown() throws Exception {
        Urls.searchNativeBaseUrl = savedBase;
        server.shutdown();
    }

    /**
     * Each round sleeps 20 ms of real time, so background threads can finish and post, then
     * advances the paused main looper 10 ms to run what they posted. Five rounds give about 100 ms
     * real and 50 ms of looper time.
     */
    private static void idleFor(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedWallpaperOpensItsDetailsWhichPreviewAndDownloadIt() throws Exception {
        WallpaperFragment wallpapers = (WallpaperFragment) AppGameFragmentTest.openTab("sea", SearchType.Wallpaper);
        // Two adapter entries means the four items arrived and were grouped into two rows.
        AppGameFragmentTest.waitFor(() -> wallpapers.mAdapter != null && wallpapers.mAdapter.getCount() == 2);

        // Positions in the ListView's own adapter run one ahead of mAdapter: position 1 is the
        // Sea/Hill/Snow row and position 2 is Rain alone, as the assertions below show.
        ListAdapter rows = wallpapers.mListNormal.getAdapter();
        View last = rows.getView(2, null, wallpapers.mListNormal);
        // A row with one item shows only its first slot; the two empty slots stay INVISIBLE, not
        // GONE, so they keep their space.
        assertEquals(View.VISIBLE, last.findViewById(R.id.icon_1).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.icon_2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.icon_3).getVisibility());
        View row = rows.getView(1, null, wallpapers.mListNormal);
        row.findViewById(R.id.icon_2).performClick();
        // Other activities may have been started before this one, so intents are drained until the
        // details screen's turns up.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!WallpaperDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The second slot of the first row is item index 1 (Sea is 0), which is why the title
        // below reads "Hill".
        assertEquals(1, details.getIntExtra("index", -1));

        WallpaperDetailsActivity a = Robolectric.buildActivity(WallpaperDetailsActivity.class, details).setup().get();
        idleFor(5);
        assertEquals("Hill", ((TextView) a.findViewById(R.id.back)).getText().toString());
        View download = a.findViewById(R.id.wallpaper_details_delete_or_download_btn);
        View set = a.findViewById(R.id.wallpaper_details_setting_btn);
        Screen.assertWholeAndApart(download, a.findViewById(R.id.wallpaper_details_preview_btn), set);
        // The download and set buttons share a top, and set ends at the bar's height, so the
        // buttons sit in one row that fills the bar.
        assertEquals(download.getTop(), set.getTop());
        assertEquals(a.findViewById(R.id.bottom_btns).getHeight(), set.getBottom());

        a.findViewById(R.id.wallpaper_details_preview_btn).performClick();
        // Polls up to 300 rounds, about 6 s of sleep, because the full picture is fetched from the
        // server before the preview shows.
        for (int i = 0; i < 300 && a.findViewById(R.id.scroll_view).getVisibility() != View.VISIBLE; i++) {
            idleFor(1);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gallery_view).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_btns).getVisibility());
        // One more round lets the preview image get laid out before its size is read.
        idleFor(1);
        View preview = a.findViewById(R.id.wallpaper_preview_image);
        assertTrue(preview.isShown());
        // The 40x60 picture must show smaller than the scroll view in both directions.
        assertTrue(preview.getWidth() < a.findViewById(R.id.scroll_view).getWidth()
                && preview.getHeight() < a.findViewById(R.id.scroll_view).getHeight());
        // Back leaves preview mode first instead of closing the activity, so the gallery and the
        // buttons come back.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gallery_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_btns).getVisibility());

        a.findViewById(R.id.wallpaper_details_delete_or_download_btn).performClick();
        // As with activities, started services are drained until the DownloadService intent
        // appears.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The download is tracked under the full-size URL of item 2, the one tapped.
        assertNotNull(DownloadManager.getInstance().findDownloading(server.url("/full/2.png").toString()));
    }
}
