/*
 * Covers two settings screens: SettingUserHelpActivity with its experience plan checkbox and info
 * link, and SettingIntroduceActivity with its feature list. The plan checkbox is stored through
 * Config and read back by a newly built activity. The info link opens the plan's shipped html page
 * in SettingWebInfoActivity, and the test reads that page's text from the assets with
 * SettingWebInfoActivityTest.assetText.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;

/** J40 feature intro and user help. */
@RunWith(RobolectricTestRunner.class)
public class SettingUserHelpActivityTest {

    @Test
    public void experiencePlanIsStoredAndTheInfoLinkOpensThePlanPage() throws Exception {
        SettingUserHelpActivity a = Robolectric.buildActivity(SettingUserHelpActivity.class).setup().get();
        CheckBox plan = (CheckBox) a.findViewById(R.id.user_experence_checkbox);
        // The plan starts checked.
        assertTrue(plan.isChecked());
        assertEquals(a.getString(R.string.experience), plan.getText().toString());
        assertEquals(a.getString(R.string.guide_user_experience),
                ((TextView) a.findViewById(R.id.user_help_jump_all_text)).getText().toString());

        // Clicking the box itself stores the new value, which the second activity built below must
        // read as unchecked.
        plan.performClick();
        assertFalse(Config.isUserExperence());
        assertFalse(((CheckBox) Robolectric.buildActivity(SettingUserHelpActivity.class).setup().get()
                .findViewById(R.id.user_experence_checkbox)).isChecked());

        a.findViewById(R.id.user_help_jump_all_text).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingWebInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/html/user_improvement_plan.html", started.getStringExtra("url"));
        // Confirms the asset page exists and holds the plan text, not only that the address was
        // passed along.
        assertTrue(SettingWebInfoActivityTest.assetText(a, started.getStringExtra("url")).contains("User experience plan"));
    }

    @Test
    public void introListsTheFourFeatures() {
        SettingIntroduceActivity a = Robolectric.buildActivity(SettingIntroduceActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.setting_intro_list);
        // Four features give one adapter item each, and the first item shows the
        // setting_intro_wantu text.
        assertEquals(4, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.setting_intro_text);
        assertEquals(a.getString(R.string.setting_intro_wantu), first.getText().toString());
    }
}
