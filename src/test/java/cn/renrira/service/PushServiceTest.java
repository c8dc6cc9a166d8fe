/*
 * Drives PushService through start commands and checks what each one changes: settings in
 * SettingsStore, the quick-search notification, the float ball window, and the downloaded update
 * offered for install. setUp resets process state with PushTestRig before creating the service, so
 * each test begins from defaults. tearDown dismisses the float window before the rig is torn down.
 * The command helper adds the switch extra only when a value is given.
 */
package cn.renrira.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import cn.renrira.floatwin.view.FloatWindowSmallView;
import cn.renrira.notify.notification.NotificationMsearch;
import cn.renrira.service.uisetting.SettingsStore;

/** J41 push service commands: each start command changes the setting it names and what shows. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final PushTestRig rig = new PushTestRig();
    private ServiceController<PushService> controller;
    private PushService service;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // create() runs onCreate, which must already post the quick-search bar that the first test
        // expects.
        controller = Robolectric.buildService(PushService.class).create();
        service = controller.get();
        notifications = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        // Dismissed before the rig is torn down, so no float window carries over into the next
        // test.
        service.getFloatWindowManager().dismissFloat();
        rig.tearDown();
    }

    private void command(String action, String value) {
        Intent intent = new Intent(action);
        if (value != null) {
            intent.putExtra("switch", value);
        }
        // Every command goes to the same controller, so the commands act in order on one service
        // instance.
        controller.withIntent(intent).startCommand(0, 1);
    }

    private Notification quickBar() {
        return shadowOf(notifications).getNotification(NotificationMsearch.notification_id);
    }

    @Test
    public void commandsChangeTheirSettingAndWhatShows() throws Exception {
        SettingsStore settings = service.getUiSetting();
        assertNotNull("quick-search bar is on by default", quickBar());

        command("SET_QUICK_SEARCH_BAR", "false");
        assertNull(quickBar());
        assertFalse(settings.IsShowQuickSearchBar());

        command("SET_PUSH", "false");
        assertFalse(settings.IsPushOpen());

        // Only-desk is switched off before the ball is switched on; the ball is added
        // asynchronously, hence the await.
        command("SET_FLOAT_WIN_ONLY_DESK", "false");
        assertFalse(settings.IsFloatWinShowOnlyInDesk());
        command("SET_FLOAT_WIN_ON", "true");
        assertTrue(settings.IsFloatWinShow());
        assertTrue(settings.IsUserSetFloatWin());
        PushTestRig.await("float ball", () -> rig.windows(FloatWindowSmallView.class).size() == 1);

        // A false user-present removes the ball at once, while true brings it back only
        // asynchronously, which is why only the return is awaited.
        command("RECEIVE_USER_PRESENT", "false");
        assertTrue(rig.windows(FloatWindowSmallView.class).isEmpty());
        command("RECEIVE_USER_PRESENT", "true");
        PushTestRig.await("float ball back", () -> rig.windows(FloatWindowSmallView.class).size() == 1);

        command("SET_FLOAT_WIN_ON", "false");
        assertFalse(settings.IsFloatWinShow());
        assertTrue(rig.windows(FloatWindowSmallView.class).isEmpty());
    }

    @Test
    public void switchMustBeTrueOrFalseInAnyCase() {
        command("set_quick_search_bar", "FALSE");
        assertNull(quickBar());

        command("SET_QUICK_SEARCH_BAR", "1");
        command("SET_QUICK_SEARCH_BAR", null);
        command("SET_QUICK_BAR", "true");
        assertNull(quickBar());
        assertFalse(service.getUiSetting().IsShowQuickSearchBar());
    }

    @Test
    public void downloadCommandFetchesTheSavedApkAndOffersToInstall() throws Exception {
        // The rig serves this body for any request whose line contains /new.apk.
        rig.bodies.add(new String[] {"/new.apk", "APK BYTES"});
        // The download address is read from the update preferences, so it is saved there, pointing
        // at the local server, before the command is sent.
        rig.app.getSharedPreferences("pref_update_service", Context.MODE_PRIVATE).edit()
                .putString("apk_url", rig.server.url("/new.apk").toString()).commit();

        command("SET_START_DOWNLOAD_APK", null);

        // The install notification is read back under id 99998; its content intent is checked as
        // well as its presence before the wait ends.
        PushTestRig.await("install notification", () -> {
            Notification n = shadowOf(notifications).getNotification(99998);
            return n != null && n.contentIntent != null;
        });
        Intent install = shadowOf(shadowOf(notifications).getNotification(99998).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Android 7 and later refuse a file:// uri here: the installer reads a granted content:// uri.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves that the uri resolves to the downloaded
        // bytes.
        try (InputStream in = rig.app.getContentResolver().openInputStream(install.getData())) {
            assertEquals("APK BYTES", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
