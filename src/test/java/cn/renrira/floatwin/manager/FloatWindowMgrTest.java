/*
 * Robolectric tests for FloatWindowMgr. setUp registers a launcher as the home activity and builds
 * the manager over a SettingsStore, and foreground() fakes the top running task. The tests then
 * drive ManageFloatWindow or RefreshFloatWinCouldData and read the results back from the settings
 * and from the windows the rig returns. The ball gets raw touch events sent straight to its
 * onTouchEvent. The first test covers home-screen-only display, edge snapping and the tap; the
 * second covers how a config file read on refresh sets the float window settings.
 */
package cn.renrira.floatwin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.view.FloatWindowSmallView;
import cn.renrira.floatwin.view.QuickSearchView;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J48 float ball: only on the home screen when so set, snaps to the nearer edge, a tap opens quick search; follows the cloud config. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowMgrTest {
    /**
     * Package that setUp resolves as the home screen, so foreground(LAUNCHER) stands for being on
     * the desk.
     */
    private static final String LAUNCHER = "com.example.launcher";
    private final PushTestRig rig = new PushTestRig();
    private SettingsStore settings;
    private FloatWindowMgr mgr;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = LAUNCHER + ".Home";
        home.activityInfo.applicationInfo = new ApplicationInfo();
        home.activityInfo.applicationInfo.packageName = LAUNCHER;
        // Registers the fake launcher as the activity that answers ACTION_MAIN with CATEGORY_HOME,
        // so a home-screen lookup finds LAUNCHER.
        shadowOf(rig.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        settings = new SettingsStore(rig.app);
        mgr = new FloatWindowMgr(rig.app, settings);
    }

    @After
    public void tearDown() throws Exception {
        mgr.dismissFloat();
        rig.tearDown();
    }

    /**
     * Makes pkg the top activity of the only running task the ActivityManager shadow reports; a
     * later call replaces that list, which is how the first test leaves the home screen.
     */
    private void foreground(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) rig.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Number of FloatWindowSmallView windows the rig returns, 1 while the ball shows and 0 once it
     * is gone.
     */
    private int balls() {
        return rig.windows(FloatWindowSmallView.class).size();
    }

    /**
     * Calls onTouchEvent directly with both down time and event time set to now, so no dispatch or
     * hit testing is involved and x and y reach the ball as given.
     */
    private static void touch(FloatWindowSmallView ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ball.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void ballShowsOnlyOnTheHomeScreenSnapsToTheNearerEdgeAndOpensQuickSearch() throws Exception {
        settings.SetFloatWinShowOnlyInDesk(true);
        foreground(LAUNCHER);
        mgr.ManageFloatWindow(true);
        PushTestRig.await("ball on the home screen", () -> balls() == 1);

        FloatWindowSmallView ball = rig.windows(FloatWindowSmallView.class).get(0);
        // A drag from (100, 300) to (40, 200) is released nearer the left side, so the saved x is
        // 0 rather than 40.
        touch(ball, MotionEvent.ACTION_DOWN, 100, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 40, 200);
        touch(ball, MotionEvent.ACTION_UP, 40, 200);
        Point saved = settings.GetLastIconPostion(true);
        assertEquals("snapped to the left edge", 0, saved.x);
        assertTrue(saved.y != -1);
        // Only the position for the argument true is written; the entry for false keeps -1, the
        // value it has when nothing was stored.
        assertEquals("landscape place untouched", -1, settings.GetLastIconPostion(false).x);

        // Down and up at one point with no move between them counts as a tap rather than a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 30, 30);
        touch(ball, MotionEvent.ACTION_UP, 30, 30);
        assertEquals("a tap opens quick search", 1, rig.windows(QuickSearchView.class).size());

        // With show-only-on-desk set, moving the top task to another app must take the ball away.
        foreground("com.example.mail");
        PushTestRig.await("ball gone in another app", () -> balls() == 0);
    }

    @Test
    public void cloudConfigAppliesUntilTheUserChooses() throws Exception {
        // Turnon 1, AlwayShow 1 and Mode 1 must leave the ball shown everywhere, not desk-only,
        // while IsUserSetFloatWin stays false.
        writeConfig("{\"Turnon\":1,\"AlwayShow\":1,\"Mode\":1}");
        foreground("com.example.mail");
        mgr.RefreshFloatWinCouldData();
        assertTrue(settings.IsFloatWinShow());
        assertFalse(settings.IsFloatWinShowOnlyInDesk());
        assertFalse(settings.IsUserSetFloatWin());
        PushTestRig.await("ball shown in any app", () -> balls() == 1);

        // The user turns the ball off; the second config, with AlwayShow 0, then leaves it off and
        // not desk-only.
        settings.SetFloatWinStatus(false);
        writeConfig("{\"Turnon\":1,\"AlwayShow\":0,\"Mode\":1}");
        mgr.RefreshFloatWinCouldData();
        assertFalse(settings.IsFloatWinShow());
        assertFalse(settings.IsFloatWinShowOnlyInDesk());
    }

    /**
     * Writes json to the app's private test.json, replacing any earlier content, since
     * MODE_PRIVATE overwrites the file.
     */
    private void writeConfig(String json) throws Exception {
        try (FileOutputStream out = rig.app.openFileOutput("test.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
