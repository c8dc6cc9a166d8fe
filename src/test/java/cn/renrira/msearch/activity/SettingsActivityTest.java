/*
 * Checks SettingsActivity's two stored toggles, share location and ad filter, the screens each row
 * opens, and the row layout. Toggles are read back through Config or a newly built activity, so
 * each click must store its value. The four switch rows all open SettingMultiModeActivity and
 * differ only in the mode extra, 1 to 4, while the other rows open their own activities. The
 * layout test measures after the main looper idles and holds each row to at least 48dp in pixels.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import utils.AdPattern;

/** J35 settings main: the two toggles are stored and read back; the rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void freshAdPattern() {
        // Clears the AdPattern singleton so each test builds its own instead of reusing one left
        // by an earlier test.
        ReflectionHelpers.setStaticField(AdPattern.class, "sInstance", null);
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void shareLocationRowIsStoredAndShownOnTheNextVisit() {
        SettingsActivity a = open();
        assertTrue(((CheckBox) a.findViewById(R.id.setting_check_sharelocation)).isChecked());

        // Clicking the row, not the checkbox, flips the stored value.
        a.findViewById(R.id.setting_btn_share_location).performClick();

        assertFalse(Config.isShareLocation());
        assertFalse(((CheckBox) open().findViewById(R.id.setting_check_sharelocation)).isChecked());
    }

    @Test
    public void adFilterRowIsStoredAndShownOnTheNextVisit() {
        SettingsActivity a = open();
        assertTrue(((CheckBox) a.findViewById(R.id.setting_check_adfilter)).isChecked());

        a.findViewById(R.id.setting_btn_adfilter).performClick();

        CheckBox again = (CheckBox) open().findViewById(R.id.setting_check_adfilter);
        assertFalse(again.isChecked());
        // Clicking the checkbox itself also flips the value, back to on, as the third activity
        // shows.
        again.performClick();
        assertTrue(((CheckBox) open().findViewById(R.id.setting_check_adfilter)).isChecked());
    }

    @Test
    public void feedbackRowOpensTheFeedbackPage() {
        SettingsActivity a = open();
        a.findViewById(R.id.setting_btn_feedback).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(UrlConfig.APP_FEEDBACK_ASSET_URL, started.getStringExtra("url"));
    }

    @Test
    public void switchRowsOpenTheMultiModeScreenInTheirMode() {
        SettingsActivity a = open();
        int[][] rows = {{R.id.setting_btn_about, 1}, {R.id.setting_floatwin, 2},
                {R.id.setting_quicksearch, 3}, {R.id.setting_push, 4}};
        for (int[] row : rows) {
            a.findViewById(row[0]).performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(SettingMultiModeActivity.class.getName(), started.getComponent().getClassName());
            // getIntExtra falls back to 0, which matches no row, so a missing mode extra fails
            // here.
            assertEquals(row[1], started.getIntExtra("mode", 0));
        }
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        SettingsActivity a = open();
        Object[][] rows = {{R.id.setting_btn_privacy, SettingPrivacyActivity.class},
                {R.id.setting_btn_local, SettingSearchActivity.class},
                {R.id.setting_btn_function_introduce, SettingIntroduceActivity.class},
                {R.id.setting_btn_ver, SettingVersionActivity.class}};
        for (Object[] row : rows) {
            // Each row's started activity is taken before the next click, so starts are matched
            // one for one.
            a.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Every row is as tall as a side-menu row (48dp), and each checkbox sits on its label's row. */
    @Test
    public void rowsHaveRoomAndCheckboxesSitOnTheirLabels() {
        SettingsActivity a = open();
        // Lets layout finish so heights and window positions can be measured.
        shadowOf(Looper.getMainLooper()).idle();
        // 48dp converted to pixels and rounded: density 1.0 gives 48, and 1.5 gives 72.
        int room = Math.round(48 * a.getResources().getDisplayMetrics().density);
        int[] rows = {R.id.setting_btn_share_location, R.id.setting_btn_adfilter, R.id.setting_quicksearch,
                R.id.setting_floatwin, R.id.setting_push, R.id.setting_btn_privacy, R.id.setting_btn_local,
                R.id.setting_btn_feedback, R.id.setting_btn_function_introduce, R.id.setting_btn_ver, R.id.setting_btn_about};
        for (int row : rows) {
            // The resource entry name is the failure message, so a short row is named in the
            // failure.
            assertTrue(a.getResources().getResourceEntryName(row), a.findViewById(row).getHeight() >= room);
        }
        int[][] checks = {{R.id.setting_btn_share_location, R.id.setting_check_sharelocation},
                {R.id.setting_btn_adfilter, R.id.setting_check_adfilter}};
        for (int[] check : checks) {
            int[] label = new int[2];
            int[] box = new int[2];
            a.findViewById(check[0]).getLocationInWindow(label);
            a.findViewById(check[1]).getLocationInWindow(box);
            // The vertical middle of the checkbox in window coordinates; for example, a top of 100
            // and a height of 40 give 120.
            int boxMiddle = box[1] + a.findViewById(check[1]).getHeight() / 2;
            // The middle must fall strictly between the label row's top and bottom, and the box
            // must start to the right of the label's left edge.
            assertTrue(boxMiddle > label[1] && boxMiddle < label[1] + a.findViewById(check[0]).getHeight());
            assertTrue(box[0] > label[0]);
        }
    }
}
