/*
 * Starts the result-page browser under Robolectric, takes the objects it registered on its
 * WebViews through the shadow WebView's getJavascriptInterface, and calls their methods directly,
 * as script in a page would. The search helper builds BrowserActivity with a query and drains the
 * main looper. The results helper walks from the static UI manager down to the current fragment's
 * WebView. Each test then checks one visible effect: a started intent, a closed link layer, a
 * shown dialog or a loaded URL. tearDown clears the location property that the position test sets.
 */
package cn.renrira.msearch.jsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import android.app.Dialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.location.LocationManagerProxy;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.LotteryActivity;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.Constant;
import cn.renrira.msearch.view.SlidingWebview;
import cn.renrira.msearch.view.dialog.MSearchShareDialog;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.mshaking.sdk.ShakingPreviewActivity;

/** J52-J57: the JavaScript objects the result pages get, called as a page would call them. */
@RunWith(RobolectricTestRunner.class)
public class JsInterfacesTest {

    @After
    public void tearDown() {
        // Leaves no fixed location behind for later tests in the same JVM.
        System.clearProperty(LocationManagerProxy.SETTING_PROPERTY);
    }

    /**
     * The "query" and "src" extras start a search at once. Idling runs the posted work that builds
     * the results page and registers its interfaces.
     */
    private static BrowserActivity search(String query) {
        Intent intent = new Intent().putExtra("query", query).putExtra("src", "test");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the static UI manager, so it works only after a BrowserActivity has been set up in
     * this test.
     */
    private static WebView results() {
        return BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout().getCurrentFragment()
                .getBrowserWebview().getWebview();
    }

    @Test
    public void positionGivesTheLastFix() {
        // The first two fields are the latitude and longitude that the assertions below read back.
        System.setProperty(LocationManagerProxy.SETTING_PROPERTY, "39.9087,116.3975,Beijing,Beijing,Dongcheng");
        // Location sharing is switched on before the activity starts, ahead of the search that
        // builds the results page.
        Config.setShareLocation(true);
        Robolectric.buildActivity(BrowserActivity.class).setup();
        // Gives the location fix 100 ms of looper time to arrive before the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BrowserActivity.getUiManager().doSearch("coffee", "test", Config.g_searchType);
        shadowOf(Looper.getMainLooper()).idle();

        Position position = (Position) shadowOf(results()).getJavascriptInterface("position");
        assertNotNull("position not injected", position);
        assertEquals("39.9087", position.getLatitude());
        assertEquals("116.3975", position.getLongitude());
        // The getters read Constant.LOCATION_INFO each time, so values set after injection show up
        // at once. 12f comes back as "12.0" through Float's string form.
        Constant.LOCATION_INFO.setAltitude(43.5);
        Constant.LOCATION_INFO.setAccuracy(12f);
        assertEquals("43.5", position.getAltitude());
        assertEquals("12.0", position.getAccuracy());
        // The other five names must be registered on the same results WebView.
        for (String name : new String[] {"bobo", "msohistory", "lottery_share", "qihoo_video_js_obj", "Androidnovel"}) {
            assertNotNull(name + " not injected", shadowOf(results()).getJavascriptInterface(name));
        }
    }

    @Test
    public void msohistoryBackClosesTheLinkLayer() {
        search("robolectric");
        UIManager ui = BrowserActivity.getUiManager();
        // Following an outside link from the results page opens it in the sliding layer instead of
        // the results WebView.
        shadowOf(results()).getWebViewClient().shouldOverrideUrlLoading(results(), "http://example.org/page");
        assertTrue(ui.isSlidingOpen());
        SlidingWebview layer = (SlidingWebview) ui.getMainActivity().findViewById(cn.renrira.msearch.R.id.slidingWebview);
        // The msohistory object taken here belongs to the layer's own WebView, not to the results
        // one.
        jsHistory history = (jsHistory) shadowOf(layer.getBrowserWebview().getWebview()).getJavascriptInterface("msohistory");
        history.back();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ui.isSlidingOpen());
    }

    @Test
    public void boboOpensThePicturePreview() {
        BrowserActivity activity = search("pictures");
        Jsbobo bobo = (Jsbobo) shadowOf(results()).getJavascriptInterface("bobo");
        // Of the arguments, only the first is checked, as group_id; the dataSource extra is fixed
        // at 2.
        bobo.hookzutu("g1", "ch", "cid", "tid", "3", "opt");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShakingPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("dataSource", 0));
        assertEquals("g1", started.getStringExtra("group_id"));
    }

    @Test
    public void novelOpensTheReaderAppOrFallsBackToTheWebReader() {
        BrowserActivity activity = search("novel");
        JsNovel novel = (JsNovel) shadowOf(results()).getJavascriptInterface("Androidnovel");
        // Activity checking is off, so the reader intent is started and recorded even though no
        // app handles it.
        novel.continueRead("http://example.org/read", "http://example.org/reader.apk", "reader://book/1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("reader://book/1"), started.getData());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        // No app takes the reader URI: the chapter opens in the result page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        novel.continueRead("http://example.org/read", "http://example.org/reader.apk", "reader://book/1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.org/read", shadowOf(results()).getLastLoadedUrl());
    }

    @Test
    public void novelAddToShelfWithoutTheReaderAppAsksToInstallIt() throws Exception {
        search("novel");
        JsNovel novel = (JsNovel) shadowOf(results()).getJavascriptInterface("Androidnovel");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Pages call the bridge on a thread of their own.
        Thread bridge = new Thread(() -> novel.add2BookShelf("http://example.org/reader.apk", "reader://book/1"));
        bridge.start();
        // Joining first, then idling, runs whatever the bridge thread posted to the main thread,
        // including the dialog.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QihooDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void novelDownloadOpensTheReaderUriBrowsableOnResume() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("query", "novel").putExtra("src", "test")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        JsNovel novel = (JsNovel) shadowOf(results()).getJavascriptInterface("Androidnovel");
        // The reader app must be missing while download runs and present by the time resume runs;
        // the two checkActivities calls set that up in order.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        novel.download("http://example.org/reader.apk", "reader://book/1");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The reader URI opens only on resume, so the activity goes through a pause and a resume.
        controller.pause().resume();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Uri.parse("reader://book/1"), started.getData());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void lotteryShareShowsTheShareDialog() throws Exception {
        MockWebServer server = new MockWebServer();
        // The one queued reply, a 404, answers the prize picture fetch, and the share dialog still
        // shows.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            Intent intent = new Intent().putExtra("url", "http://example.org/lottery");
            LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
            BrowserWebView web = (BrowserWebView) activity.findViewById(R.id.lottery_web);
            JsLotteryShare share = (JsLotteryShare) shadowOf(web.getWebview()).getJavascriptInterface("lottery_share");
            // The arguments are title, text, picture URL and link.
            share.wantuLotteryShare("I won", "a prize", server.url("/prize.png").toString(), "http://example.org/prize");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MSearchShareDialog);
            assertTrue(dialog.isShowing());
        } finally {
            server.shutdown();
        }
    }
}
