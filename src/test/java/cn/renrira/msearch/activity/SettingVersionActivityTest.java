/*
 * Checks SettingVersionActivity's version text, its update check and its two browser rows. The
 * update check calls a MockWebServer whose address is written into the static
 * UrlConfig.API_QIHOO_PUSH_URL, and a loading dialog shows while the request runs. On a higher
 * version_code the activity sets Config.isFindNewVersion, saves the apk address in
 * pref_update_service and starts PushService with SET_START_DOWNLOAD_APK. Static state touched by
 * these steps is reset before each test and the address and flag are restored after, so results do
 * not carry from one test to the next.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.UiUtils;
import cn.renrira.service.PushService;

/**
 * J39 version page: shows the version; "check update" asks the client-data server (a local server
 * through UrlConfig.API_QIHOO_PUSH_URL) and a higher version_code lights the new-version dot, saves
 * the new apk's address and has the push process download it (J41, see PushServiceTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingVersionActivityTest {

    private MockWebServer server;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        // Clearing the HttpManager and loadingDialog statics makes this test build new ones
        // instead of reusing those left by an earlier test in the same run.
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UiUtils.class, "loadingDialog", null);
        // isFindNewVersion is static and read by every new activity, so it must start false.
        Config.isFindNewVersion = false;
        server = new MockWebServer();
        server.start();
        savedUrl = UrlConfig.API_QIHOO_PUSH_URL;
        UrlConfig.API_QIHOO_PUSH_URL = server.url("/msearch_app_push.json").toString();
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.API_QIHOO_PUSH_URL = savedUrl;
        Config.isFindNewVersion = false;
        server.shutdown();
    }

    private SettingVersionActivity open() {
        return Robolectric.buildActivity(SettingVersionActivity.class).setup().get();
    }

    /**
     * Clicks check update and waits for the answer. The loading dialog must be up, takeRequest
     * blocks until the request arrives, and then the main looper is idled every 25 ms, up to 200
     * times, until the dialog is dismissed.
     */
    private void checkUpdate(SettingVersionActivity a) throws Exception {
        a.findViewById(R.id.setting_btn_checkupdate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        server.takeRequest();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheDotAndIsDownloaded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"version\":{\"version_code\":111,"
                + "\"down_url\":\"http://localhost/new.apk\"}}"));
        SettingVersionActivity a = open();
        // The installed version reads 1.0; the other test treats version_code 110 as the same
        // version, so 111 here is newer.
        assertEquals("1.0", ((TextView) a.findViewById(R.id.textview_appversion)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.setting_newversion_img).getVisibility());

        checkUpdate(a);

        assertTrue(Config.isFindNewVersion);
        // A newly built activity shows the dot from the static flag.
        assertEquals(View.VISIBLE, open().findViewById(R.id.setting_newversion_img).getVisibility());
        assertEquals("http://localhost/new.apk", a.getSharedPreferences("pref_update_service", Context.MODE_PRIVATE)
                .getString("apk_url", null));
        // Other services may have been started before the download command, so the loop skips them
        // until it reaches SET_START_DOWNLOAD_APK.
        Intent command = shadowOf(a).getNextStartedService();
        while (!"SET_START_DOWNLOAD_APK".equals(command.getAction())) {
            command = shadowOf(a).getNextStartedService();
        }
        assertEquals(PushService.class.getName(), command.getComponent().getClassName());
    }

    @Test
    public void theSameVersionOrAFailedCheckShowsNoDot() throws Exception {
        // Queued in order: the first check gets the same version and the second gets a 500, and
        // neither may set the flag.
        server.enqueue(new MockResponse().setBody("{\"version\":{\"version_code\":110}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        SettingVersionActivity a = open();
        checkUpdate(a);
        checkUpdate(a);
        assertFalse(Config.isFindNewVersion);
    }

    @Test
    public void weiboAndForumRowsOpenTheirPagesInTheBrowser() {
        SettingVersionActivity a = open();
        a.findViewById(R.id.setting_btn_weibo).performClick();
        Intent weibo = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals(UrlConfig.WEIBO_URL, weibo.getStringExtra("url"));
        // The browser rows start BrowserActivity with CLEAR_TOP set.
        assertTrue((weibo.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        a.findViewById(R.id.setting_btn_bbs).performClick();
        assertEquals(UrlConfig.BBS_URL, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }
}
