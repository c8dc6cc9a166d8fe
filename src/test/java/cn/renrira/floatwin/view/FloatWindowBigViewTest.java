/*
 * Robolectric tests of the float content window. An mfloat push to FloatWindowMgr loads its
 * contenturl into the WebView held by MyWindowManager's bigWindow. A tap on the ball then shows
 * that window, and the page's float_win interface opens a link as an activity start and brings the
 * ball back. setUp turns the float window on through SettingsStore; the second test turns it off
 * and expects nothing to be loaded. The WebView is reached by reflection because bigWindow is a
 * private field.
 */
package cn.renrira.floatwin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.jsInterface.JsFloatWindow;
import cn.renrira.floatwin.manager.FloatWindowMgr;
import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J50 float content window: a float push loads its page; a tap on the ball opens it; the page's float_win opens links. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowBigViewTest {
    private final PushTestRig rig = new PushTestRig();
    private FloatWindowMgr mgr;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        SettingsStore settings = new SettingsStore(rig.app);
        settings._SetFloatWinStatus(true);
        mgr = new FloatWindowMgr(rig.app, settings);
    }

    @After
    public void tearDown() throws Exception {
        mgr.dismissFloat();
        rig.tearDown();
    }

    /**
     * Reads the private bigWindow field of the MyWindowManager instance and takes its first child
     * as the content WebView.
     */
    private static WebView contentWebView() throws Exception {
        Field f = MyWindowManager.class.getDeclaredField("bigWindow");
        f.setAccessible(true);
        return (WebView) ((FloatWindowBigView) f.get(MyWindowManager.getInstance(null))).getChildAt(0);
    }

    /**
     * Down and up at the same point with one timestamp, sent straight to onTouchEvent, so they
     * count as a tap.
     */
    private static void tap(FloatWindowSmallView ball) {
        long now = SystemClock.uptimeMillis();
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 30, 0));
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 30, 0));
    }

    @Test
    public void pushedPageOpensFromTheBallAndItsLinksOpenInTheApp() throws Exception {
        String json = "{\"ver\":\"1\",\"module\":\"mfloat\",\"type\":\"1\",\"msg\":{\"floatFrame\":"
                + "{\"templateid\":1,\"cardwidth\":90,\"contenturl\":\"http://m.example/card\"}}}";
        mgr.OnMessage(new Gson().fromJson(json, PushResponseBase.class), json);
        WebView web = contentWebView();
        assertEquals("http://m.example/card", shadowOf(web).getLastLoadedUrl());
        // The Robolectric WebView does not run page callbacks, so onPageFinished is called by hand
        // on the installed client, as a real load would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.example/card");

        // Creates the ball; idling the main looper runs the queued work, so the window is in place
        // before the tap.
        MyWindowManager.getInstance(rig.app).createSmallWindow();
        shadowOf(Looper.getMainLooper()).idle();
        tap(rig.windows(FloatWindowSmallView.class).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap swaps the windows: the big view is shown and the ball is removed.
        assertEquals(1, rig.windows(FloatWindowBigView.class).size());
        assertTrue("the ball hides while the page shows", rig.windows(FloatWindowSmallView.class).isEmpty());

        // The float_win object registered on the WebView is called directly, as script in the page
        // would call it.
        JsFloatWindow floatWin = (JsFloatWindow) shadowOf(web).getJavascriptInterface("float_win");
        floatWin.openUrl("http://m.example/story");
        shadowOf(Looper.getMainLooper()).idle();
        // openUrl starts an activity with the pushservice action and the link in the url extra,
        // then closes the big window and shows the ball again.
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals("cn.renrira.msearch.pushservice", started.getAction());
        assertEquals("http://m.example/story", started.getStringExtra("url"));
        assertTrue(rig.windows(FloatWindowBigView.class).isEmpty());
        assertEquals("the ball is back", 1, rig.windows(FloatWindowSmallView.class).size());
    }

    @Test
    public void floatPushIsIgnoredWhileTheFloatWindowIsOff() throws Exception {
        // A second SettingsStore over the same app writes the off status, and the test relies on
        // mgr's store reading the same value.
        new SettingsStore(rig.app)._SetFloatWinStatus(false);
        String json = "{\"ver\":\"1\",\"module\":\"mfloat\",\"type\":\"1\",\"msg\":{\"floatFrame\":"
                + "{\"templateid\":1,\"cardwidth\":90,\"contenturl\":\"http://m.example/other\"}}}";
        mgr.OnMessage(new Gson().fromJson(json, PushResponseBase.class), json);
        // Nothing loaded at all shows that the push was dropped before it reached the WebView.
        assertEquals(null, shadowOf(contentWebView()).getLastLoadedUrl());
    }
}
