/*
 * Checks that creating PushService fetches the float configuration, at most once per day. The rig
 * is given an /appConfig/ response whose config field is itself JSON carried as an escaped string.
 * After the first service applies it, the test checks the stored id, the raw file and the float
 * flags. A second service created the same day must not fetch again.
 */
package cn.renrira.service.floatconf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.view.FloatWindowSmallView;
import cn.renrira.msearchpublic.util.DateUtil;
import cn.renrira.msearchpublic.util.StorageHelper;
import cn.renrira.service.PushService;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J51 float config pull (joined to PushService): once a day the cloud config is fetched and the float ball follows it. */
@RunWith(RobolectricTestRunner.class)
public class FloatConfManagerTest {
    private final PushTestRig rig = new PushTestRig();
    private PushService service;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // The inner config is escaped twice: once for the Java literal and once because it is a
        // JSON string inside the outer JSON object.
        rig.bodies.add(new String[] {"/appConfig/", "{\"config_id\":\"c7\",\"time\":\"t1\","
                + "\"config\":\"{\\\"Turnon\\\":1,\\\"AlwayShow\\\":1,\\\"Mode\\\":1}\"}"});
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.getFloatWindowManager().dismissFloat();
        }
        rig.tearDown();
    }

    private long pulls() {
        return rig.count("/appConfig/");
    }

    @Test
    public void serviceStartPullsTheConfigOnceADayAndTheBallFollowsIt() throws Exception {
        service = Robolectric.buildService(PushService.class).create().get();
        SettingsStore settings = service.getUiSetting();
        // The pull counts as applied once the last-pull date equals today's date.
        PushTestRig.await("config applied", () -> DateUtil.currentDate().equals(settings.getLastPullFloatConfDate()));
        assertEquals("c7", settings.getPullFloatConfId());
        // The fetched config is also written to test.json in app storage.
        assertTrue(new StorageHelper(rig.app).readFile("test.json").contains("Turnon"));
        assertTrue(settings.IsFloatWinShow());
        assertFalse(settings.IsFloatWinShowOnlyInDesk());
        PushTestRig.await("float ball", () -> rig.windows(FloatWindowSmallView.class).size() == 1);

        // The ball is dismissed before the second service is created so that its window does not
        // stay up across instances.
        service.getFloatWindowManager().dismissFloat();
        service = Robolectric.buildService(PushService.class).create().get();
        // The pause gives a second fetch, if one were started, time to reach the rig before it is
        // counted.
        Thread.sleep(300);
        // The count stays at one because the stored pull date is already today.
        assertEquals("one pull a day", 1, pulls());
    }
}
