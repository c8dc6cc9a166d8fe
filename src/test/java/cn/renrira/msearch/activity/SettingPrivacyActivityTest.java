/*
 * Builds SettingPrivacyActivity for each step and checks the privacy mode switch and the two
 * clearing rows. The mode switch is read through Config and through the checkbox of a newly built
 * activity, so it must be stored and not just held by the view. Both clear rows open a dialog and
 * act only after its ensure button is clicked, which confirm does on the latest dialog.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.CookieManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.db.SearchHistoryDBHelper;
import cn.renrira.msearch.properties.Config;

/** J37 privacy: the privacy mode switch is stored and read back; both clear rows ask first. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrivacyActivityTest {

    private SettingPrivacyActivity open() {
        return Robolectric.buildActivity(SettingPrivacyActivity.class).setup().get();
    }

    /**
     * Clicks ensure on the dialog shown last, so it must follow the row click that opened that
     * dialog.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ensure).performClick();
    }

    @Test
    public void privacyModeIsStoredAndShownOnTheNextVisit() {
        SettingPrivacyActivity a = open();
        assertFalse(((CheckBox) a.findViewById(R.id.setting_privacy_check)).isChecked());

        a.findViewById(R.id.setting_privacy_mode).performClick();

        assertTrue(Config.isPrivacyMode());
        assertTrue(((CheckBox) open().findViewById(R.id.setting_privacy_check)).isChecked());
    }

    @Test
    public void clearHistoryRemovesTheSearchHistoryAfterConfirming() {
        SettingPrivacyActivity a = open();
        SearchHistoryDBHelper db = new SearchHistoryDBHelper(a);
        db.addQueryHistory("weather");
        db.addQueryHistory("news");

        a.findViewById(R.id.setting_privacy_clean_history).performClick();
        // Both entries are still present after the row click, showing nothing is deleted before
        // confirmation.
        assertEquals(2, db.getQueryAppInputHistoryLimit().size());
        confirm();

        assertEquals(0, db.getQueryAppInputHistoryLimit().size());
        // The success toast uses the claer_search_history_success string.
        assertEquals(a.getString(R.string.claer_search_history_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCookiesDropsAllCookiesAfterConfirming() {
        SettingPrivacyActivity a = open();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("http://m.search.example", "sid=1");
        // One session cookie and one with a far expiry, so clearing must drop stored cookies as
        // well as session ones.
        cookies.setCookie("http://m.search.example", "keep=2; Expires=Fri, 01 Jan 2100 00:00:00 GMT");

        a.findViewById(R.id.setting_privacy_clean_cookies).performClick();
        confirm();

        // null means no cookie remains for the host.
        assertNull(cookies.getCookie("http://m.search.example"));
    }
}
