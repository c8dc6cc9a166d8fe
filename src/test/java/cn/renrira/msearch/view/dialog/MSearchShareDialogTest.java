/*
 * Drives the share dialog that LotteryActivity opens, under Robolectric, and checks both share
 * channels from tap to result. setUp starts a MockWebServer with a single 404 queued, opens the
 * prize page at its address, clears any stored Weibo sign-in, and then opens the dialog with a
 * title, text, image address and link. Each test takes the latest shown dialog and taps one
 * channel. The WeChat test follows the started intent into WXEntryActivity. The Weibo test idles
 * the main looper and then checks the stored token and the success toast.
 */
package cn.renrira.msearch.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.LotteryActivity;
import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.msearch.wxapi.WXEntryActivity;

/**
 * The prize page's share dialog reaches the share SDKs (their stand-ins under stubs/): WeChat
 * answers through WXEntryActivity; Weibo first signs the user in, keeps the token, then posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MSearchShareDialogTest {

    private MockWebServer server;
    private LotteryActivity lottery;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The page and the prize image both point at this server, and one 404 is queued for its
        // first request.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        lottery = Robolectric.buildActivity(LotteryActivity.class,
                new Intent().putExtra("url", server.url("/prize").toString())).setup().get();
        // Resets the Weibo sign-in so the Weibo test's opening assertFalse(isAuthed) holds
        // whatever earlier tests stored.
        ShareToWeibo.clear(lottery);
        lottery.showShareDialog("I won", "a prize", server.url("/prize.png").toString(), "http://example.org/prize");
    }

    @After
    public void tearDown() throws Exception {
        // Shut down after each test so the next setUp gets a fresh server with its own queue.
        server.shutdown();
    }

    @Test
    public void weChatAnswersThroughWXEntryActivity() {
        MSearchShareDialog dialog = (MSearchShareDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.s_dialog_rapid_weixin_friends).performClick();
        // Choosing a channel must close the dialog by itself.
        assertFalse(dialog.isShowing());

        // WeChat's answer comes back as an intent started from the lottery activity; building
        // WXEntryActivity from it replays that answer, which must toast success and finish the
        // entry activity.
        Intent answer = shadowOf(lottery).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertEquals(lottery.getString(R.string.weixin_errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weiboSignsInKeepsTheTokenAndPosts() {
        MSearchShareDialog dialog = (MSearchShareDialog) ShadowDialog.getLatestDialog();
        assertFalse(ShareToWeibo.isAuthed(lottery));

        dialog.findViewById(R.id.s_dialog_rapid_weibo).performClick();
        // Runs the work the Weibo tap posted to the main looper before the sign-in and toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShareToWeibo.isAuthed(lottery));
        // The token lives in the com_weibo_sdk_android preferences under access_token; the default
        // is empty, so a length above zero means a token was written.
        assertTrue(lottery.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE)
                .getString("access_token", "").length() > 0);
        assertEquals(lottery.getString(R.string.s_share_success), ShadowToast.getTextOfLatestToast());
    }
}
