/*
 * Checks SettingMultiModeActivity in each mode, chosen by the mode extra: 1 about, 2 float window,
 * 3 quick search bar, 4 push. Each test builds a Bind_UISetting over a SettingsStore and sets the
 * state it should report. It then hands that binder to the app's bound connections as if the
 * system had answered the bind, which is how the switches learn their state. A switch change is
 * read back from the service starts Robolectric records, where lastCommand picks the last
 * PushService start that has an action. Each test chooses whether to bind before or after opening
 * the activity, because the boxes stay unchecked until the binder arrives.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;
import cn.renrira.service.PushService;
import cn.renrira.service.binder.Bind_UISetting;
import cn.renrira.service.uisetting.SettingsStore;

/**
 * J36 multi-mode settings: the switches show what the push service holds (read over the IUISetting
 * binder once it is bound) and a change goes to PushService as a start command.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMultiModeActivityTest {

    private Application app;
    /**
     * Holds the switch states the binder reports; tests set them before bindPushService hands it
     * out.
     */
    private Bind_UISetting service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // what PushService.onBind hands out for the UISETTING action
        service = new Bind_UISetting(new SettingsStore(app));
    }

    /** The system hands PushService's binder to the app's connection, as after bindService. */
    private void bindPushService() {
        shadowOf(Looper.getMainLooper()).idle(); // the bind made at app start is answered first
        // Connections are matched by class-name prefix, so nested or anonymous classes of
        // ServiceBinder also receive the binder while other connections are left alone.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c.getClass().getName().startsWith("cn.renrira.msearch.manager.ServiceBinder")) {
                c.onServiceConnected(new ComponentName(app, PushService.class), service);
            }
        }
        // Lets the UI updates posted after the connection run before the test reads the boxes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingMultiModeActivity open(int mode, int title) {
        return Robolectric.buildActivity(SettingMultiModeActivity.class,
                new Intent("cn.renrira.msearch.settingMultiMode").putExtra("mode", mode).putExtra("title", title))
                .setup().get();
    }

    /**
     * Drains every recorded service start and returns the last one aimed at PushService with an
     * action, or null when none was sent; starts without an action are skipped.
     */
    private Intent lastCommand() {
        Intent last = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(PushService.class.getName()) && i.getAction() != null) {
                last = i;
            }
        }
        return last;
    }

    /**
     * Rows are the children of setting_about_layout in order, and index 0 is the mode's main
     * switch.
     */
    private static RelativeRow row(SettingMultiModeActivity a, int index) {
        LinearLayout list = (LinearLayout) a.findViewById(R.id.setting_about_layout);
        return new RelativeRow(list.getChildAt(index));
    }

    private static final class RelativeRow {
        final View view;
        final CheckBox box;

        RelativeRow(View view) {
            this.view = view;
            // Each switch row's checkbox carries the tag "tag", so it is found without an id.
            this.box = (CheckBox) view.findViewWithTag("tag");
        }
    }

    @Test
    public void pushSwitchShowsTheServiceStateAndSendsChanges() throws Exception {
        service.SetPushOpen(true);
        SettingMultiModeActivity a = open(4, R.string.set_push);
        assertEquals(a.getString(R.string.set_push), ((TextView) a.findViewById(R.id.back)).getText().toString());
        // Before the bind the box is unchecked, even though the service holds push on.
        assertFalse(row(a, 0).box.isChecked());

        bindPushService();
        assertTrue(row(a, 0).box.isChecked());

        row(a, 0).view.performClick();
        assertFalse(row(a, 0).box.isChecked());
        Intent command = lastCommand();
        assertEquals("SET_PUSH", command.getAction());
        // The switch value travels as the string "false", not as a boolean extra.
        assertEquals("false", command.getStringExtra("switch"));
    }

    @Test
    public void aStoredPushOffIsSentOnceAndForgotten() throws Exception {
        service.SetPushOpen(true);
        bindPushService();
        // A stored push-off in Config, set after the bind and before the screen opens.
        Config.setPushSwitch(false);

        SettingMultiModeActivity a = open(4, R.string.set_push);

        assertFalse(row(a, 0).box.isChecked());
        assertEquals("false", lastCommand().getStringExtra("switch"));
        // After sending the stored value the activity drops it, so it is sent once only.
        assertFalse(Config.HasPushSwitch());
    }

    @Test
    public void floatWindowOffHidesTheOnlyOnDesktopRow() throws Exception {
        service.SetFloatWinStatus(true);
        bindPushService();
        SettingMultiModeActivity a = open(2, R.string.set_float_win);
        assertTrue(row(a, 0).box.isChecked());
        // Row 2 is the only-on-desktop row, and it shows while the float window is on.
        assertEquals(View.VISIBLE, row(a, 2).view.getVisibility());

        row(a, 0).view.performClick();

        // Turning the float window off hides that row within the same click.
        assertEquals(View.GONE, row(a, 2).view.getVisibility());
        Intent command = lastCommand();
        assertEquals("SET_FLOAT_WIN_ON", command.getAction());
        assertEquals("false", command.getStringExtra("switch"));
    }

    @Test
    public void quickSearchBarSwitchSendsItsCommand() throws Exception {
        bindPushService();
        SettingMultiModeActivity a = open(3, R.string.set_quick_search);
        // Nothing was set on the service for the quick search bar, yet the box shows checked once
        // bound.
        assertTrue(row(a, 0).box.isChecked());
        row(a, 0).view.performClick();
        Intent command = lastCommand();
        assertEquals("SET_QUICK_SEARCH_BAR", command.getAction());
        assertEquals("false", command.getStringExtra("switch"));
    }

    @Test
    public void aboutModeLinksToTheLegalTexts() throws Exception {
        // The about mode needs no bind, because its rows are plain views that start activities.
        SettingMultiModeActivity a = open(1, R.string.about);
        LinearLayout list = (LinearLayout) a.findViewById(R.id.setting_about_layout);
        TextView privacy = (TextView) list.getChildAt(0);
        assertEquals(a.getString(R.string.privacy_statement), privacy.getText().toString());
        // Rows sit at children 0, 2 and 4, so i steps by 2 and compares child 2 with child 0 and
        // child 4 with child 2.
        for (int i = 2; i <= 4; i += 2) {
            // the three rows stand one under another, each as wide as the box
            assertEquals(list.getWidth(), list.getChildAt(i).getWidth());
            assertTrue(list.getChildAt(i).getTop() > list.getChildAt(i - 2).getTop());
        }

        privacy.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingWebInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/html/privacy_statement.html", started.getStringExtra("url"));
        // assetText reads the shipped html page, so the check covers the file itself and not only
        // its address.
        assertTrue(SettingWebInfoActivityTest.assetText(a, started.getStringExtra("url")).contains("Privacy statement"));
        // Child 4 opens the service agreement page.
        list.getChildAt(4).performClick();
        String agreement = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        assertTrue(SettingWebInfoActivityTest.assetText(a, agreement).contains("Service agreement"));

        // Child 2 opens the user help screen as its own activity, not as a web page.
        list.getChildAt(2).performClick();
        assertEquals(SettingUserHelpActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
