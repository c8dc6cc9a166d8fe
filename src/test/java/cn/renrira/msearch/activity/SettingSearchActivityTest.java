/*
 * Checks SettingSearchActivity's three local search sources: contacts, apps and SMS. Each row
 * click flips one source in Config. A newly built activity must then show the flipped values, so
 * the state lives in Config and not in the views.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;

/** J38 local search sources: each row flips its source in Config and the next visit shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingSearchActivityTest {

    private SettingSearchActivity open() {
        return Robolectric.buildActivity(SettingSearchActivity.class).setup().get();
    }

    private static boolean checked(SettingSearchActivity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void rowsFlipTheSourcesAndTheyAreReadBack() {
        SettingSearchActivity a = open();
        // defaults: contacts and apps on, SMS off
        assertEquals(true, checked(a, R.id.setting_local_check_contact));
        assertEquals(true, checked(a, R.id.setting_local_check_application));
        assertEquals(false, checked(a, R.id.setting_local_check_message));

        // In this screen the rows with these ids flip the contact and app sources, as the Config
        // checks below expect.
        a.findViewById(R.id.setting_privacy_clean_cookies).performClick();
        a.findViewById(R.id.setting_privacy_clean_history).performClick();
        // The message row turns SMS search on from its default of off.
        a.findViewById(R.id.setting_local_message_search_layout).performClick();

        assertEquals(false, Config.isSearchLocalContact());
        assertEquals(false, Config.isSearchLocalApp());
        assertEquals(true, Config.isSearchLocalSms());
        // A new activity reads the three sources back from Config when it is created.
        SettingSearchActivity again = open();
        assertEquals(false, checked(again, R.id.setting_local_check_contact));
        assertEquals(false, checked(again, R.id.setting_local_check_application));
        assertEquals(true, checked(again, R.id.setting_local_check_message));
    }
}
