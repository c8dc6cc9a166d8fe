/*
 * Checks the settings binder from both ends. The test builds PushService, asks onBind for the
 * UISETTING binder and wraps it so it behaves like a binder from another process. It registers
 * that binder as what binding PushService returns, then binds through ServiceBinder. Settings are
 * written through the interface and read from the service's SettingsStore, and the reverse, to
 * show both sides use one store. A second test covers which bind actions get the binder.
 */
package cn.renrira.service.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.manager.ServiceBinder;
import cn.renrira.service.PushService;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J43 settings binder: the app binds PushService with UISETTING and reads and writes its settings over IUISetting. */
@RunWith(RobolectricTestRunner.class)
public class BindUISettingTest {
    private final PushTestRig rig = new PushTestRig();
    private PushService service;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // The service is created before any bind, so onBind and getUiSetting are called on a
        // running instance.
        service = Robolectric.buildService(PushService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        // The float window is dismissed before the rig is torn down so that no window outlives the
        // test.
        service.getFloatWindowManager().dismissFloat();
        rig.tearDown();
    }

    /** The binder as another process gets it: calls go through transact (IUISetting's Proxy side). */
    private static IBinder remote(IBinder binder) {
        // Returning null from queryLocalInterface makes the generated asInterface wrap the binder
        // in its Proxy instead of using the local object. Every other call, transact included, is
        // forwarded to the real binder, so each setting crosses a Parcel.
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (p, m, args) -> m.getName().equals("queryLocalInterface") ? null : m.invoke(binder, args));
    }

    @Test
    public void appBindsWithUisettingAndReadsAndWritesTheSettings() throws Exception {
        // Robolectric hands this wrapped binder to any bindService call for the PushService
        // component.
        shadowOf(rig.app).setComponentNameAndServiceForBindService(new ComponentName(rig.app, PushService.class),
                remote(service.onBind(new Intent("UISETTING"))));
        // A one-element array lets the lambda record the callback, since a captured local cannot
        // be reassigned.
        boolean[] connected = {false};
        ServiceBinder client = new ServiceBinder(rig.app, () -> connected[0] = true);
        assertTrue(client.BindToService());
        // The connection callback is posted to the main looper, so it only runs once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);
        IUISetting ui = client.GetServiceSetting();
        SettingsStore settings = service.getUiSetting();

        // These are the values a fresh store reports: push and quick search bar on, float window
        // off.
        assertTrue(ui.IsPushOpen());
        assertTrue(ui.IsShowQuickSearchBar());
        assertFalse(ui.IsFloatWinShow());

        ui.SetPushOpen(false);
        ui.SetShowQuickSearchBar(false);
        ui.SetFloatWinStatus(true);
        ui.SetFloatWinShowOnlyInDesk(true);
        ui.setLastPullDate("2026-12-17");
        assertFalse(settings.IsPushOpen());
        assertFalse(settings.IsShowQuickSearchBar());
        assertTrue(settings.IsFloatWinShow());
        assertTrue(settings.IsFloatWinShowOnlyInDesk());
        assertEquals("2026-12-17", settings.getLastPullDate());

        // Writing to the store and then reading through the binder shows that the binder reads the
        // live store on each call and keeps no copy.
        settings.SetFloatWinShowOnlyInDesk(false);
        assertFalse(ui.IsFloatWinShowOnlyInDesk());
        assertEquals("2026-12-17", ui.getLastPullDate());
    }

    @Test
    public void onlyTheUisettingActionInAnyCaseGetsTheBinder() {
        // The lower-case action still gets the binder, so the action is matched without regard to
        // case. Other actions, and an intent with no action, get null.
        assertTrue(service.onBind(new Intent("uiSetting")) instanceof Bind_UISetting);
        assertNull(service.onBind(new Intent("NOINT")));
        assertNull(service.onBind(new Intent("OTHER")));
        assertNull(service.onBind(new Intent()));
    }
}
