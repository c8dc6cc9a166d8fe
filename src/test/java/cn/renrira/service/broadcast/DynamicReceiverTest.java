/*
 * Checks that PushService's screen-state receiver turns screen off and on broadcasts into explicit
 * RECEIVE_USER_PRESENT commands with a "switch" extra. The float setting is on before the service
 * starts, so the small float ball appears. Each broadcast is delivered by hand, and the started
 * command is fed back through the ServiceController, because Robolectric does not run started
 * services by itself. Screen off removes the ball and screen on brings it back.
 */
package cn.renrira.service.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import cn.renrira.floatwin.view.FloatWindowSmallView;
import cn.renrira.service.PushService;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J44 screen on/off: PushService's receiver turns them into RECEIVE_USER_PRESENT, hiding or showing the float. */
@RunWith(RobolectricTestRunner.class)
public class DynamicReceiverTest {
    private final PushTestRig rig = new PushTestRig();
    private ServiceController<PushService> controller;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // The settings are written before the service is created because the service reads them at
        // startup to decide whether to show the ball.
        SettingsStore settings = new SettingsStore(rig.app);
        settings.SetFloatWinStatus(true);
        settings.SetFloatWinShowOnlyInDesk(false);
        controller = Robolectric.buildService(PushService.class).create();
        // Advancing the looper half a second lets the startup work posted by the service run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Draining the started-service queue makes the receiver's command the first one screen()
        // can fetch later.
        while (shadowOf(rig.app).getNextStartedService() != null) {
            // the app's own start of PushService, and of the plugins once the main looper is idle
        }
    }

    @After
    public void tearDown() throws Exception {
        controller.get().getFloatWindowManager().dismissFloat();
        rig.tearDown();
    }

    /** Sends the screen broadcast and hands the service the command the receiver started. */
    private Intent screen(String action) {
        // The receiver registered by the service handles this broadcast when the main looper is
        // idled.
        rig.app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(rig.app).getNextStartedService();
        // The command is delivered with flags 0 and start id 2.
        controller.withIntent(command).startCommand(0, 2);
        return command;
    }

    @Test
    public void screenOffHidesTheFloatBallAndScreenOnBringsItBack() throws Exception {
        PushTestRig.await("float ball", () -> rig.windows(FloatWindowSmallView.class).size() == 1);

        Intent off = screen(Intent.ACTION_SCREEN_OFF);
        // Screen off maps to the user-present action with the string "false", sent to PushService
        // by explicit component.
        assertEquals("RECEIVE_USER_PRESENT", off.getAction());
        assertEquals("false", off.getStringExtra("switch"));
        assertEquals(PushService.class.getName(), off.getComponent().getClassName());
        assertTrue(rig.windows(FloatWindowSmallView.class).isEmpty());

        Intent on = screen(Intent.ACTION_SCREEN_ON);
        assertEquals("true", on.getStringExtra("switch"));
        PushTestRig.await("float ball back", () -> rig.windows(FloatWindowSmallView.class).size() == 1);
    }
}
