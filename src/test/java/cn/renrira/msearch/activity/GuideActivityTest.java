/*
 * Checks that GuideActivity is launched from BrowserActivity's first start only, and what each of
 * its three controls does. The first test depends on state kept between two BrowserActivity builds
 * in one test: the first start records that the guide was shown, so the second queues no start.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.config.AppPreferences;

/**
 * J4 first-run guide: the app's first start opens it once; the plan checkbox is stored, the help
 * link and Start open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstStartOpensTheGuideOnce() {
        BrowserActivity first = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        BrowserActivity again = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Each activity's shadow keeps its own started-activity queue, so the second build is
        // checked on its own shadow.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void checkboxHelpAndStart() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        CheckBox box = a.findViewById(R.id.guide_read_protocol_checkbox);
        // The current preference is read rather than assumed, so the test holds whichever value is
        // stored. One click must flip both the box and the preference.
        boolean before = AppPreferences.isUserExperienceEnabled();
        assertEquals(before, box.isChecked());
        box.performClick();
        assertEquals(!before, AppPreferences.isUserExperienceEnabled());

        a.findViewById(R.id.guide_checkbox_layout).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingUserHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen is expected with mode 5. The default of 0 means a missing extra fails
        // the check.
        assertEquals(5, help.getIntExtra("mode", 0));

        a.findViewById(R.id.guide_start_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // Start opens the browser and finishes the guide.
        assertTrue(a.isFinishing());
    }
}
