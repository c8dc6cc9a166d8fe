/*
 * Checks the quick-search notification that NotifyBarMgr posts. The notification must be ongoing.
 * Its content intent and each icon in its inflated remote view must start the search, speech and
 * settings actions with the expected extras. It must not appear at all when the setting is off.
 * PushTestRig resets the process state around each test, and the settings come from a
 * SettingsStore over the rig's application.
 */
package cn.renrira.notify.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.manager.NotifyBarMgr;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J46 quick-search bar: an ongoing notification whose bar, voice and settings icons open search, speech and settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMsearchTest {
    private final PushTestRig rig = new PushTestRig();
    private NotificationManager notifications;
    private SettingsStore settings;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        notifications = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        settings = new SettingsStore(rig.app);
    }

    @After
    public void tearDown() throws Exception {
        rig.tearDown();
    }

    /**
     * Clicks one view of the inflated bar and returns the activity that click started; taking it
     * off the started-activity queue lets the next click read its own intent.
     */
    private Intent click(View bar, int id) {
        bar.findViewById(id).performClick();
        return shadowOf(rig.app).getNextStartedActivity();
    }

    @Test
    public void barIsOngoingAndItsIconsOpenSearchSpeechAndSettings() {
        new NotifyBarMgr(rig.app, settings)._InitNofifyBar();
        Notification bar = shadowOf(notifications).getNotification(NotificationMsearch.notification_id);
        // flags must equal ONGOING_EVENT exactly, so any extra flag such as auto-cancel would fail
        // here.
        assertEquals(Notification.FLAG_ONGOING_EVENT, bar.flags);
        assertEquals("cn.renrira.msearch.quicksearch", shadowOf(bar.contentIntent).getSavedIntent().getAction());

        // The RemoteViews are inflated into a real view tree so their click intents can be fired
        // with performClick.
        View shown = bar.contentView.apply(rig.app, new FrameLayout(rig.app));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.voice_logo).getVisibility());
        Intent voice = click(shown, R.id.voice_logo);
        assertEquals("cn.renrira.msearch.speech", voice.getAction());
        assertEquals("msearch_app_notify_voice", voice.getStringExtra("src"));
        Intent setting = click(shown, R.id.setting_logo);
        assertEquals("cn.renrira.msearch.settingMultiMode", setting.getAction());
        // The settings intent must carry mode 3 and the quick-search title resource id as extras.
        assertEquals(3, setting.getIntExtra("mode", 0));
        assertEquals(R.string.set_quick_search, setting.getIntExtra("title", 0));
        assertEquals("cn.renrira.msearch.quicksearch", click(shown, R.id.Layout_notify_msearch).getAction());
    }

    @Test
    public void barStaysOffWhenTheSettingIsOff() {
        NotifyBarMgr mgr = new NotifyBarMgr(rig.app, settings);
        // The off state is stored first; _InitNofifyBar then reads it, and no notification is
        // posted.
        mgr.ManagerNotifyBar(false);
        assertTrue(!settings.IsShowQuickSearchBar());
        mgr._InitNofifyBar();
        assertNull(shadowOf(notifications).getNotification(NotificationMsearch.notification_id));
    }
}
